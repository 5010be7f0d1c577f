/*
 * Declares an empty class whose instances hold no data, so only their type carries meaning.
 */
package com.fenralia.app

class CloseDrawerEvent {
}
