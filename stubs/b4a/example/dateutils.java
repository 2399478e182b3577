// Stand-in for the B4X library DateUtils, which the main page only names.
package b4a.example;

public class dateutils {
}
