/*
 * Stateless singleton callable that performs no work when invoked and returns Unit.
 */
package com.albenia.app.ui.add

internal object VoicePanelAction : () -> Unit {
    override fun invoke() = Unit
}
