/*
 * Shows the system splash screen until the first main-thread coroutine runs, then either shows the
 * privacy dialog or moves straight on to HomeActivity. The isReady flag, set by that coroutine,
 * lets onResume repeat the privacy check when the user comes back to this screen. Leaving by
 * accepting, or when no dialog is needed, reports a policy grant to UMConfigure and closes this
 * screen without an animation.
 */
package com.syrazo.koqwet.saomiao.activity

import androidx.core.splashscreen.SplashScreen
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.core.splashscreen.SplashScreenViewProvider
import com.syrazo.koqwet.saomiao.App
import com.syrazo.koqwet.saomiao.R
import com.syrazo.koqwet.saomiao.base.BaseActivity
import com.syrazo.koqwet.saomiao.view.PrivacyDialog
import com.umeng.commonsdk.UMConfigure
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.jetbrains.anko.startActivity

class StartActivity : BaseActivity() {

    private var isReady: Boolean = false
    private lateinit var mSplashScreen: SplashScreen
    private lateinit var mCoroutineScope: CoroutineScope
    
    /**
     * The splash stays on screen while this is true. The coroutine clears it once, and the
     * compare-and-set leaves it false from then on.
     */
    private val keepSplashVisible = AtomicBoolean(true)

    override fun onBeforeSetContent() {
        super.onBeforeSetContent()
        // Installed before the content is set, as the splash-screen API requires.
        mSplashScreen = installSplashScreen()
    }

    override fun getLayoutId() = R.layout.activity_splash

    override fun init() {
        mSplashScreen.setKeepOnScreenCondition {
            keepSplashVisible.get()
        }

        // The main dispatcher means the coroutine body runs after init returns, on the UI thread.
        mCoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
        // The flag is set from this coroutine, which runs on the main thread after the first
        // onResume; on that first pass the coroutine itself runs the privacy check.
        mCoroutineScope.launch {
            isReady = true
            keepSplashVisible.compareAndSet(true,false)
            checkPrivacy(null)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling here keeps the pending coroutine from running checkPrivacy after the activity
        // is gone.
        mCoroutineScope.cancel()
    }

    override fun onResume() {
        super.onResume()
        // Until the coroutine has run, resumes are ignored, so the check is not started before the
        // splash is released.
        if (isReady){
            checkPrivacy(null)
        }
    }

    private fun checkPrivacy(splashScreenViewProvider: SplashScreenViewProvider?) {
        // When showPrivacy returns false, the code continues at once. Otherwise the listener
        // decides: declining closes the app screen, and accepting continues.
        if (!PrivacyDialog.showPrivacy(this,
                object : PrivacyDialog.OnClickBottomListener {
                    override fun onNegativeClick() {
                        splashScreenViewProvider?.remove()
                        finish()
                    }

                    override fun onPositiveClick() {
                        splashScreenViewProvider?.remove()
                        goToLauncher()
                    }
                })) {
            splashScreenViewProvider?.remove()
            goToLauncher()
        }
    }
    
    private fun goToLauncher() {
        UMConfigure.submitPolicyGrantResult(App.getContext(), true)
        startActivity<HomeActivity>()
        finish()
        // Zero animations make the switch to HomeActivity appear without a transition.
        overridePendingTransition(0, 0)
    }
}
