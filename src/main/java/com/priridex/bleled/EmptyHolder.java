/*
 * Declares a package-private class with no members, state or behaviour.
 */
package com.priridex.bleled;

class EmptyHolder {
}
