/*
 * Callable that passes the captured people count plus one to onPeopleChanged when invoked.
 */
package com.albenia.app.ui.add

internal class PeopleCountIncrement(
    private val onPeopleChanged: (Int) -> Unit,
    private val peopleCount: Int,
) : () -> Unit {
    override fun invoke() {
        onPeopleChanged(peopleCount + 1)
    }
}
