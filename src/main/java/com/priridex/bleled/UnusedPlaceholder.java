/*
 * Package-private class with no members, constructors or behavior of its own.
 */
package com.priridex.bleled;

class UnusedPlaceholder {
}
