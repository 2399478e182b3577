// Stand-in for the B4X library XUIViewsUtils, which the main page only names.
package com.quaravia.pdm;

/**
 * Empty, unlike XUIViewsUtils, which holds helper subs.
 */
public class xuiviewsutils {
}
