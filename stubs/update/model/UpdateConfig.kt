/*
 * Stand-in for UpdateAppUtils' dialog settings (update.model.UpdateConfig, teprinciple; not served
 * by any registry here): the two flags the app sets.
 */
package update.model

/**
 * Holds only two of the real class's many settings.
 */
data class UpdateConfig(
    /** The update cannot be skipped: no cancel button, the dialog cannot be dismissed. */
    var force: Boolean = false,
    /** The dialog stays up after the update button is pressed. */
    var alwaysShowDownLoadDialog: Boolean = false
)
