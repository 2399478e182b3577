// Stand-in for the B4X library HttpUtils2Service, which the main page only names.
package com.quaravia.pdm;

/**
 * Empty, unlike HttpUtils2Service, which runs the downloads.
 */
public class httputils2service {
}
