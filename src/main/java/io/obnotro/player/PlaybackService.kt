/*
 * Keeps the player running as a foreground service. onCreate makes sure a low-importance
 * notification channel exists, builds an ongoing notification by copying values from a plain
 * Notification into a builder, and moves the service to the foreground. It then starts a Heartbeat
 * and a Ticker by posting each one's tick on its own mainHandler, schedules UpdatePauseScheduler's
 * nightly work and registers a ScreenReceiver. These three objects are kept in fields from
 * onCreate until onDestroy, which cancels the posted ticks, quits the Ticker's worker thread and
 * unregisters the receiver.
 */
package io.obnotro.player

import foreground.ForegroundStarter

import player.Heartbeat
import player.ScreenReceiver
import player.Ticker
import app.player.UpdatePauseScheduler

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.os.SystemClock
import android.text.TextUtils
import android.util.Log

import notifications.NotificationApi20
import notifications.NotificationApi21
import notifications.NotificationApi23
import notifications.NotificationApi24
import notifications.NotificationApi26
import notifications.NotificationApi29

import broadcast.Api33ReceiverRegistrar
import broadcast.ReceiverRegistrar

class PlaybackService : Service() {

    /**
     * These three fields are null before onCreate and after onDestroy. They are kept so onDestroy
     * can cancel exactly the objects onCreate started.
     */
    private var heartbeat: Heartbeat? = null
    private var ticker: Ticker? = null
    private var screenReceiver: ScreenReceiver? = null

    /**
     * Binding is not supported. The service only runs as a started service.
     */
    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        val manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // The channel is created only when the id is not yet registered. The builder and the
        // isEmpty check further down use this same id, so all three strings must stay equal.
        if (manager.getNotificationChannel("obnotro_player_playback") == null) {
            val channel = NotificationChannel("obnotro_player_playback", "Orbis Screen", NotificationManager.IMPORTANCE_LOW)
            channel.description = "Houdt Orbis Screen op de voorgrond zodat het scherm niet uitvalt."
            channel.setShowBadge(false)
            manager.createNotificationChannel(channel)
        }

        val actions = ArrayList<Any>()
        val persons = ArrayList<Any>()
        val invisibleActions = ArrayList<Any?>()
        // This plain Notification only holds field values: its when, icon, flags and defaults are
        // read back into the builder below, and the object itself is never posted.
        val notification = Notification()
        notification.`when` = System.currentTimeMillis()
        notification.audioStreamType = Notification.STREAM_DEFAULT
        val people = ArrayList<String>()
        // Title and text are cut to at most 5120 characters
        val title: CharSequence =
            if ("Orbis Screen".length > 5120) "Orbis Screen".subSequence(0, 5120) else "Orbis Screen"
        val text: CharSequence =
            if ("Orbis Screen draait".length > 5120) "Orbis Screen draait".subSequence(0, 5120)
            else "Orbis Screen draait"
        notification.icon = android.R.drawable.ic_media_play
        // Ongoing and only alert once
        notification.flags =
            notification.flags or Notification.FLAG_ONGOING_EVENT or Notification.FLAG_ONLY_ALERT_ONCE
        val extras = Bundle()
        // The builder takes the channel id created above. The notification's importance therefore
        // comes from that channel.
        val builder = NotificationApi26.createBuilder(this, "obnotro_player_playback")
        // With those two flags, setOngoing and setOnlyAlertOnce get true, while the auto-cancel and
        // high-priority checks give false.
        builder.setWhen(notification.`when`).setSmallIcon(notification.icon, notification.iconLevel)
            .setContent(notification.contentView).setTicker(notification.tickerText, null)
            .setVibrate(notification.vibrate)
            .setLights(notification.ledARGB, notification.ledOnMS, notification.ledOffMS)
            .setOngoing((notification.flags and Notification.FLAG_ONGOING_EVENT) != 0)
            .setOnlyAlertOnce((notification.flags and Notification.FLAG_ONLY_ALERT_ONCE) != 0)
            .setAutoCancel((notification.flags and Notification.FLAG_AUTO_CANCEL) != 0).setDefaults(notification.defaults)
            .setContentTitle(title).setContentText(text).setContentInfo(null).setContentIntent(null)
            .setDeleteIntent(notification.deleteIntent).setFullScreenIntent(null, (notification.flags and Notification.FLAG_HIGH_PRIORITY) != 0)
            .setNumber(0).setProgress(0, 0, false)
        NotificationApi23.setLargeIcon(builder, null)
        builder.setSubText(null).setUsesChronometer(false).setPriority(Notification.PRIORITY_DEFAULT)
        val actionIterator = actions.iterator()
        if (actionIterator.hasNext()) {
            actionIterator.next()
            throw ClassCastException()
        }
        builder.setShowWhen(true)
        NotificationApi20.setLocalOnly(builder, false)
        NotificationApi20.setGroup(builder, null)
        NotificationApi20.setSortKey(builder, null)
        NotificationApi20.setGroupSummary(builder, false)
        NotificationApi21.setCategory(builder, "service")
        NotificationApi21.setColor(builder, Notification.COLOR_DEFAULT)
        NotificationApi21.setVisibility(builder, Notification.VISIBILITY_PRIVATE)
        NotificationApi21.setPublicVersion(builder, null)
        NotificationApi21.setSound(builder, notification.sound, notification.audioAttributes)
        if (people.isNotEmpty()) {
            for (person in people) {
                NotificationApi21.addPerson(builder, person)
            }
        }
        // builderExtras stays null unless there are invisible actions. In that case it is passed
        // to setExtras as null.
        val builderExtras: Bundle?
        if (invisibleActions.size > 0) {
            builderExtras = Bundle()
            var carExtensions = builderExtras.getBundle("android.car.EXTENSIONS")
            if (carExtensions == null) {
                carExtensions = Bundle()
            }
            val carExtensionsCopy = Bundle(carExtensions)
            val invisibleActionsBundle = Bundle()
            if (invisibleActions.size > 0) {
                if (invisibleActions[0] == null) {
                    throw NullPointerException()
                }
                throw ClassCastException()
            }
            carExtensions.putBundle("invisible_actions", invisibleActionsBundle)
            carExtensionsCopy.putBundle("invisible_actions", invisibleActionsBundle)
            builderExtras.putBundle("android.car.EXTENSIONS", carExtensions)
            extras.putBundle("android.car.EXTENSIONS", carExtensionsCopy)
        } else {
            builderExtras = null
        }
        // The SDK level is read once and reused for the API 29 and API 34 checks below.
        val sdk = Build.VERSION.SDK_INT
        builder.setExtras(builderExtras)
        NotificationApi24.setRemoteInputHistory(builder, null)
        NotificationApi26.setBadgeIconType(builder, Notification.BADGE_ICON_NONE)
        NotificationApi26.setSettingsText(builder, null)
        NotificationApi26.setShortcutId(builder, null)
        NotificationApi26.setTimeoutAfter(builder, 0L)
        NotificationApi26.setGroupAlertBehavior(builder, Notification.GROUP_ALERT_ALL)
        // The channel id is a non-empty constant, so this branch always runs. It clears the sound,
        // defaults, lights and vibration set earlier on the builder, which leaves those alert
        // settings to the channel.
        if (!TextUtils.isEmpty("obnotro_player_playback")) {
            builder.setSound(null).setDefaults(0).setLights(0, 0, 0).setVibrate(null)
        }
        val personIterator = persons.iterator()
        if (personIterator.hasNext()) {
            personIterator.next()
            throw ClassCastException()
        }
        // The contextual-action and bubble setters are called only on API 29 (Q) and higher.
        if (sdk >= Build.VERSION_CODES.Q) {
            NotificationApi29.setAllowSystemGeneratedContextualActions(builder, true)
            NotificationApi29.setBubbleMetadata(builder, null)
        }
        val foregroundNotification = builder.build()
        try {
            // On API 34 and higher, starting the foreground goes through ForegroundStarter; older
            // versions call startForeground directly with id 28181. Any failure is only logged,
            // and setup continues, so the service may keep running without being in the
            // foreground.
            if (sdk >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                ForegroundStarter.start(this, foregroundNotification)
            } else {
                startForeground(28181, foregroundNotification)
            }
        } catch (t: Throwable) {
            Log.e("OrbisScreen", "startForeground failed", t)
        }

        // The cast throws ClassCastException if the application object is not a PlayerApp.
        val app = application as PlayerApp
        // Each dependency is given as a lambda, so the value is read each time Heartbeat calls it,
        // not fixed here. Settings changes made later are therefore seen by the running loop.
        val heartbeat = Heartbeat(
            updatePauseLock = { UpdatePauseScheduler.getWakeLock(app) },
            wakeLockProvider = { WakelockManager.getLock(app) },
            wifiLockProvider = { WakelockManager.getWifiLock(app) },
            timeProvider = { System.currentTimeMillis() },
            isPlayingProvider = { AppSettings.isPlaying() },
            playerSettingsProvider = { AppSettings.playerSettings },
            settingsLocalPosition = { AppSettings.playerSettings.mediaFolder },
            getLocalStorageId = { MediaStore.getPublicStorageFoldersList().firstOrNull() },
            elapsedRealtimeProvider = { SystemClock.elapsedRealtime() }
        )
        // The first tick is posted on the heartbeat's own mainHandler. onDestroy removes it with
        // the same tick reference, so tick must stay the same object for cancellation to work.
        heartbeat.mainHandler.post(heartbeat.tick)
        this.heartbeat = heartbeat

        val ticker = Ticker(
            context = { app },
            updatePauseLockProvider = { UpdatePauseScheduler.getWakeLock(app) },
            storagePathProvider = { AppSettings.getStoragePath() },
            storageMetadataProvider = { AppSettings.getNotifMetadata() },
            localPathProvider = { AppSettings.playerSettings.mediaFolder },
            storageItemPathProvider = { StorageUtils.getStoragePath(AppSettings.getAudioItemPath()) }
        )
        // The ticker is started the same way as the heartbeat. In addition, it owns a workerThread
        // that onDestroy must quit.
        ticker.mainHandler.post(ticker.tick)
        this.ticker = ticker

        UpdatePauseScheduler.scheduleNightly(this)

        // Registreer ScreenReceiver
        ScreenReceiver().also { receiver ->
            val filter = IntentFilter().apply {
                addAction(Intent.ACTION_SCREEN_ON)
                addAction(Intent.ACTION_USER_PRESENT)
                addAction("android.intent.action.DREAMING_STOPPED")
            }
            // On API 33 (TIRAMISU) and higher the receiver is registered through
            // Api33ReceiverRegistrar, and on older versions through ReceiverRegistrar. Both
            // receive the same filter, which covers screen on, user present and dream stopped, and
            // both pass RECEIVER_NOT_EXPORTED.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                Api33ReceiverRegistrar.register(
                    this,
                    receiver,
                    filter,
                    null,
                    null,
                    Context.RECEIVER_NOT_EXPORTED
                )
            } else {
                ReceiverRegistrar.register(
                    this,
                    receiver,
                    filter,
                    null,
                    null,
                    Context.RECEIVER_NOT_EXPORTED
                )
            }
            // The receiver is stored only after registration, so onDestroy knows which receiver to
            // unregister.
            screenReceiver = receiver
        }
    }

    /**
     * Teardown runs in reverse of setup: first the receiver, then the heartbeat, then the ticker,
     * with super.onDestroy last.
     */
    override fun onDestroy() {
        try {
            // unregisterReceiver throws if the receiver is not registered. Any such error is
            // swallowed, so the rest of teardown still runs.
            screenReceiver?.let { unregisterReceiver(it) }
        } catch (e: Throwable) {
        }
        screenReceiver = null
        // Removing the pending tick stops the heartbeat loop, because nothing else posts it.
        heartbeat?.let { hb ->
            hb.mainHandler.removeCallbacks(hb.tick)
        }
        heartbeat = null
        ticker?.let { t ->
            t.mainHandler.removeCallbacks(t.tick)
            // quitSafely lets messages that are already due run, then ends the thread's looper.
            // Later posts to that thread are then rejected.
            t.workerThread.quitSafely()
        }
        ticker = null
        super.onDestroy()
    }

    /**
     * START_STICKY asks the system to recreate the service after it is killed; a restart passes a
     * null intent. A recreated service runs onCreate again, which rebuilds the notification,
     * heartbeat, ticker and receiver.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int = START_STICKY

}
