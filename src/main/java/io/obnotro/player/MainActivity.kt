package io.obnotro.player

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.KeyEvent
import android.webkit.WebView
import android.widget.CheckBox
import android.widget.FrameLayout
import app.core.Analytics
import app.handler.MainThreadHandler
import app.media.ExoPlayerHost
import app.player.BridgeEventHandler
import app.player.ClickAction
import app.player.ConsoleLogChromeClient
import app.player.CurrentVersionProvider
import app.player.DelayedHideCoroutine
import app.player.DeviceInfoRepository
import app.player.DialogClickListener
import app.player.DialogDismissListener
import app.player.HardwareHealthMonitor
import app.player.HeartbeatWatchdog
import app.player.LogFlushCoroutine
import app.player.NetworkMonitor
import app.player.OverlayCountdown
import app.player.OverlayPermissionClick
import app.player.OverlaySkipClick
import app.player.ScreenshotCapturer
import app.player.SessionStarter
import app.player.ShellHelper
import app.player.ShellView
import app.player.ShellWebViewClient
import app.player.TimerDismissListener
import app.player.VersionStore
import app.player.WebAssetLoader
import app.player.WebBridge
import app.player.WebBundleUpdater
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import java.io.File
import java.util.UUID

/**
 * The player screen: the web app in a full-screen WebView over the video layer, with the build
 * info on top. It joins the bridge, the asset routes, the overlay permission gate, the watchdogs
 * and the bundle update.
 */
class MainActivity : i.j() {

    lateinit var offlineErrorLog: Analytics
    @JvmField var webView: WebView? = null
    lateinit var bridge: WebBridge
    lateinit var exoPlayerHost: ExoPlayerHost
    private lateinit var buildInfo: ShellView
    private val scope = MainScope()

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        val root = requireViewById<FrameLayout>(R.id.root)
        ShellHelper.rotationView = root
        ShellHelper.applyRotation(this, root, getSharedPreferences("obnotro_orientation", MODE_PRIVATE).getString("orientation", "landscape")!!)
        val web = requireViewById<WebView>(R.id.web_view)
        webView = web
        buildInfo = requireViewById(R.id.build_info)

        val network = NetworkMonitor(this)
        offlineErrorLog = Analytics(this, network)
        network.addListener(BridgeEventHandler(0, this))
        val health = HardwareHealthMonitor()
        exoPlayerHost = ExoPlayerHost(this, offlineErrorLog)
        exoPlayerHost.attach(requireViewById(R.id.video_container))
        val store = VersionStore(File(filesDir, "web"), CurrentVersionProvider(this, 0))
        val bundle = SessionStarter(store, 0, null)
        bundle.invoke()

        bridge = WebBridge(
            this, web, network, ScreenshotCapturer(this), health, exoPlayerHost,
            Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID) ?: "", installId(), offlineErrorLog,
            BridgeEventHandler(1, this), bundle, BridgeEventHandler(2, this), BridgeEventHandler(2, this),
        )
        web.settings.javaScriptEnabled = true
        web.settings.domStorageEnabled = true
        web.addJavascriptInterface(bridge, "ObnotroBridge")
        val routes = f1.M_2(listOf(r1.c_2("p.player.example", "/", WebAssetLoader(store, r1.a_2(this)))))
        web.webViewClient = ShellWebViewClient(routes, MainThreadHandler.createAsyncHandler(mainLooper), health, this)
        web.webChromeClient = ConsoleLogChromeClient()

        if (Settings.canDrawOverlays(this) || getSharedPreferences("obnotro_overlay", MODE_PRIVATE).getBoolean("skipped", false)) {
            CurrentVersionProvider(this, 1).showFallback()
        } else {
            showOverlayGate()
        }

        scope.launch { HeartbeatWatchdog(this@MainActivity).runWatchdog(this) }
        scope.launch { LogFlushCoroutine(DeviceInfoRepository(this@MainActivity, network), buildInfo).runFlush() }
        scope.launch { DelayedHideCoroutine(BUILD_INFO_MS, buildInfo).hideAfterDelay() }
        Thread { WebBundleUpdater(store, UPDATE_INTERVAL_MS).checkForUpdate() }.start()
        t.c_2.b(this, Intent(this, PlaybackService::class.java))
    }

    /** A random id made on the first launch and kept for the install. */
    private fun installId(): String {
        val prefs = getSharedPreferences("obnotro_install", MODE_PRIVATE)
        return prefs.getString("install_id", null)
            ?: UUID.randomUUID().toString().also { prefs.edit().putString("install_id", it).apply() }
    }

    /** Asks for the overlay permission that autostart needs; skipping or waiting goes on. */
    private fun showOverlayGate() {
        val prefs = getSharedPreferences("obnotro_overlay", MODE_PRIVATE)
        prefs.edit().putInt("show_count", prefs.getInt("show_count", 0) + 1).apply()
        val goOn = CurrentVersionProvider(this, 1)
        val dontAsk = CheckBox(this).apply { text = "Niet meer vragen" }
        val dialog = i.g_2(this)
        dialog.setTitle("Over andere apps tonen")
        dialog.setMessage("Sta Nordvale Screen toe over andere apps te tonen, zodat het scherm na een herstart vanzelf terugkomt.")
        dialog.setView(dontAsk)
        dialog.setCancelable(false)
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, "Open instellingen", DialogClickListener(this))
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.overlay_skip_countdown, 20), DialogClickListener(this))
        val countdown = OverlayCountdown(dialog, this, dontAsk, goOn)
        dialog.setOnDismissListener(TimerDismissListener(countdown))
        dialog.show()
        // The buttons' own listeners replace the dialog's, so a click no longer closes it by itself.
        dialog.d(DialogInterface.BUTTON_POSITIVE).setOnClickListener(
            OverlayPermissionClick(countdown, dontAsk, this, dialog, e.d_2(this, OVERLAY_REQUEST), goOn),
        )
        dialog.d(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(OverlaySkipClick(countdown, dontAsk, this, goOn, dialog))
        countdown.start()
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Back from the overlay settings, whatever was chosen there.
        if (requestCode == OVERLAY_REQUEST) CurrentVersionProvider(this, 1).showFallback()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode != KeyEvent.KEYCODE_MENU) return super.onKeyDown(keyCode, event)
        showAutostartDialog()
        return true
    }

    /** The remote's MENU key: build info and the autostart switch. */
    private fun showAutostartDialog() {
        val enabled = getSharedPreferences("obnotro_autostart_prefs", MODE_PRIVATE).getBoolean("enabled", true)
        val dialog = i.g_2(this)
        dialog.setTitle("Nordvale Screen")
        dialog.setMessage(buildInfo.text)
        dialog.setButton(DialogInterface.BUTTON_NEUTRAL, if (enabled) "Autostart: AAN" else "Autostart: ALLEEN HANDMATIG", DialogClickListener(0))
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, "Sluiten", DialogClickListener(2))
        dialog.setOnDismissListener(DialogDismissListener())
        ShellHelper.autostartDialog = dialog
        dialog.show()
        dialog.d(DialogInterface.BUTTON_NEUTRAL).setOnClickListener(ClickAction(this, 0))
    }

    override fun onDestroy() {
        scope.cancel()
        super.onDestroy()
    }

    companion object {
        const val OVERLAY_REQUEST = 4711
        const val BUILD_INFO_MS = 15_000L
        const val UPDATE_INTERVAL_MS = 6L * 60L * 60L * 1000L
    }
}
