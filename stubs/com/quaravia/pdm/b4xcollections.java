// Stand-in for the B4X library B4XCollections, which the main page only names.
package com.quaravia.pdm;

public class b4xcollections {
}
