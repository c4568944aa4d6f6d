/*
 * Drives the ask-a-scholar and ask-a-therapist screens and the chat's media features end to end
 * under Robolectric, against the server whose address comes from `server.baseUrl`. Each test signs
 * in, builds an activity, taps its views and hands the results of any started picker back with
 * `receiveResult`, then checks both the UI and what the server stored: the chat room's fields or
 * the uploaded bytes. Three nested fakes stand in for the device: a content provider that serves
 * files from a path, a `MediaRecorder` shadow that writes a fixed take on stop, and a microphone
 * source that produces a tone and then silence. The helpers at the end find rows, bubbles, sheet
 * options and started intents, and most of them wait with `idleUntil` because server replies
 * arrive asynchronously.
 */
package com.norvilix

import android.Manifest
import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.database.MatrixCursor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.media.MediaRecorder
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.os.ParcelFileDescriptor
import android.provider.OpenableColumns
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.arges.sepan.argmusicplayer.PlayerViews.ArgPlayerSmallView
import com.github.dhaval2404.imagepicker.ImagePickerActivity
import com.norvilix.activities.AskQuestionActivity
import com.norvilix.activities.AskTherapistActivity
import com.norvilix.activities.ChatActivity
import com.norvilix.activities.SpeechTextActivity
import com.norvilix.adapters.ChatListAdapter
import com.norvilix.adapters.UsersListAdapter
import com.norvilix.audiorecorder.uikit.AudioRecorderDialog
import com.norvilix.models.ChatRoomCarrierModel
import com.norvilix.models.MessageModel
import com.norvilix.services.ATWKWebService
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowAudioRecord
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowMediaRecorder
import org.robolectric.shadows.util.DataSource
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration
import kotlin.math.sin

/** Asking a scholar or a therapist and the chat's media: image, document, audio, speech to text. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AskAndMediaTest : ChatRoomSupport() {

    /**
     * The AudioRecord source is set through a static shadow call, so it is cleared after every
     * test to keep the fake microphone out of the next one.
     */
    @After
    fun quiet() = ShadowAudioRecord.clearSource()

    /**
     * Asks scholar 2 a question with a chosen ayatollah, then checks that the chat room the server
     * created carries the same scholar and ayatollah.
     */
    @Test
    fun askScholar() {
        signIn("user@standin.test", "user1234")
        val ask = Robolectric.buildActivity(AskQuestionActivity::class.java).setup().get()
        // `pickPerson` waits until ID 2 is in the adapter's list, so the scholars must have loaded
        // from the server before the tap.
        pickPerson(ask.binding.recyclerView, 2)
        ask.binding.subjectField.setText("Fasting while ill")
        ask.binding.ayatollahField.performClick()
        pickRadio("Sayyid Ali Hosseini Khamenei")
        assertEquals("Sayyid Ali Hosseini Khamenei", ask.binding.ayatollahField.text.toString())
        ask.binding.askButton.performClick()

        // `openedChat` also asserts that the ask screen is finishing, and the chat it returns is
        // built from the exact intent the screen started.
        val chat = openedChat(ask)
        idleUntil { !chat.isChatDisabled }
        assertEquals("Fasting while ill", chat.binding.subjectField.text.toString())
        // The room id comes from the carrier model in the chat's intent, and the server's record
        // is checked rather than only the UI.
        val room = api("GET", "chatroom/${carrier(chat).room_id}", userToken(), null).getJSONObject("data")
        assertEquals(2, room.getInt("scholar_id"))
        assertEquals("Sayyid Ali Hosseini Khamenei", room.getString("ayatollah"))
    }

    /** "Other" asks for the name in a second sheet; each missing field stops the question with its alert. */
    @Test
    fun askScholarNeedsEveryField() {
        signIn("user@standin.test", "user1234")
        val ask = Robolectric.buildActivity(AskQuestionActivity::class.java).setup().get()
        // The list is loaded first, so the third click reaches the scholar check while scholars
        // are shown but none is chosen.
        idleUntil { (ask.binding.recyclerView.adapter as UsersListAdapter).mList.isNotEmpty() }
        // With every field empty the subject alert must come first; the later clicks show that the
        // ayatollah check and then the scholar check follow in that order.
        ask.binding.askButton.performClick()
        idleUntil { shownDialogText().contains("Please enter subject.") }
        ask.binding.subjectField.setText("Wudu with a cast")
        ask.binding.askButton.performClick()
        idleUntil { shownDialogText().contains("Please enter ayatollah.") }
        ask.binding.ayatollahField.performClick()
        pickRadio("Other")
        // `fillAndConfirm` types the name into the second sheet that "Other" opens, and that typed
        // name becomes the field's text.
        fillAndConfirm("Sayyid Muhammad Saeed al-Hakim")
        assertEquals("Sayyid Muhammad Saeed al-Hakim", ask.binding.ayatollahField.text.toString())
        ask.binding.askButton.performClick()
        idleUntil { shownDialogText().contains("Please select scholar.") }
        // Drains every activity the screen started, until `nextStartedActivity` returns null, and
        // requires that none of them is the chat.
        assertTrue(generateSequence { shadowOf(ask).nextStartedActivity }.none { it.component?.className == ChatActivity::class.java.name })
    }

    @Test
    fun askTherapist() {
        // Same flow as a scholar question, but the server must store the fixed text "Therapist" as
        // the room's ayatollah.
        signIn("user@standin.test", "user1234")
        val ask = Robolectric.buildActivity(AskTherapistActivity::class.java).setup().get()
        pickPerson(ask.binding.recyclerView, 3)
        ask.binding.subjectField.setText("Anxiety before exams")
        ask.binding.askButton.performClick()

        val chat = openedChat(ask)
        idleUntil { !chat.isChatDisabled }
        val room = api("GET", "chatroom/${carrier(chat).room_id}", userToken(), null).getJSONObject("data")
        assertEquals(3, room.getInt("scholar_id"))
        assertEquals("Therapist", room.getString("ayatollah"))
        assertEquals("Anxiety before exams", room.getString("subject"))

        // from the therapist's profile the therapist is already chosen
        val fromProfile = Robolectric.buildActivity(AskTherapistActivity::class.java, Intent().putExtra("extra_user_id", "3")).setup().get()
        // No row is tapped here: the `extra_user_id` of "3" alone must make the question go to
        // therapist 3. The wait only makes sure the list has loaded.
        idleUntil { (fromProfile.binding.recyclerView.adapter as UsersListAdapter).mList.isNotEmpty() }
        fromProfile.binding.subjectField.setText("Sleep before exams")
        fromProfile.binding.askButton.performClick()
        val second = openedChat(fromProfile)
        assertEquals(3, api("GET", "chatroom/${carrier(second).room_id}", userToken(), null).getJSONObject("data").getInt("scholar_id"))
    }

    @Test
    fun sendAndEnlargeImage() {
        signIn("user@standin.test", "user1234")
        val chat = openChat(newRoom("Is this stain pure?")).get()
        idleUntil { !chat.isChatDisabled }
        // a gallery's answer: a content Uri with no file name
        val photo = File(chat.cacheDir, "4711")
        // A 64×48 PNG; decoding the server's copy and comparing its size shows that the uploaded
        // image is this file.
        val bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
        photo.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        Robolectric.setupContentProvider(PickedFiles::class.java, PickedFiles.AUTHORITY)

        // The left icon opens the attachment options sheet.
        chat.binding.leftDrawable.performClick()
        pickOption("Gallery")
        // `PickedFiles` reads the file path from the URI's path, so the authority is followed
        // directly by the absolute path.
        answerImagePick(chat, Uri.parse("content://${PickedFiles.AUTHORITY}${photo.absolutePath}"))
        confirm("Are you sure you want to upload this image?")
        idleUntil { messages(chat).any { it.type == "image" } }
        val sent = messages(chat).first { it.type == "image" }
        // Media URLs from messages are relative and are fetched by prefixing `downloadUrl`.
        val uploaded = URL(ATWKWebService.service.downloadUrl + sent.media_url).readBytes()
        assertEquals(64 to 48, BitmapFactory.decodeByteArray(uploaded, 0, uploaded.size).let { it.width to it.height })

        // `shown` picks the one visible image, because each chat row holds both a sent and a
        // received bubble of every kind.
        bubble(chat, sent).shown(R.id.chatImg).performClick()
        // The enlarged view is a dialog whose visible ImageView must have a drawable.
        idleUntil { showing().any { d -> (d.window!!.decorView.find<ImageView>())?.drawable != null } }
    }

    @Test
    fun sendDocument() {
        signIn("user@standin.test", "user1234")
        val chat = openChat(newRoom("Contract wording")).get()
        idleUntil { !chat.isChatDisabled }
        // 2,500 bytes of a repeating pattern (`it % 251`), later compared byte for byte with the
        // server's copy.
        val document = File(chat.cacheDir, "contract.pdf").apply { writeBytes(ByteArray(2500) { (it % 251).toByte() }) }
        Robolectric.setupContentProvider(PickedFiles::class.java, PickedFiles.AUTHORITY)

        // a document that can no longer be read is not offered for upload
        chat.binding.leftDrawable.performClick()
        pickOption("Document")
        // gone.pdf is never written: the provider's query reports a length of 0, and `openFile`
        // cannot open it.
        answerPick(chat, Uri.parse("content://${PickedFiles.AUTHORITY}${File(chat.cacheDir, "gone.pdf").absolutePath}"))
        assertTrue(showing().none { textOf(it.window!!.decorView).contains("upload this document") })

        chat.binding.leftDrawable.performClick()
        pickOption("Document")
        answerPick(chat, Uri.parse("content://${PickedFiles.AUTHORITY}${document.absolutePath}"))
        confirm("Are you sure you want to upload this document?")
        idleUntil { messages(chat).any { it.type == "document" } }
        val sent = messages(chat).first { it.type == "document" }
        // The stored name must keep the .pdf extension of the picked file.
        assertTrue(sent.media_url.endsWith(".pdf"))
        assertArrayEquals(document.readBytes(), URL(ATWKWebService.service.downloadUrl + sent.media_url).readBytes())

        // tapping the bubble opens the file from the server
        bubble(chat, sent).shown(R.id.download_layout).performClick()
        // The ACTION_VIEW intent's data must be the full server URL, not a local copy.
        assertEquals(ATWKWebService.service.downloadUrl + sent.media_url, started(chat) { it.action == Intent.ACTION_VIEW }.dataString)
    }

    @Test
    @Config(shadows = [RecordingMediaRecorder::class])
    fun recordAndSendAudio() {
        // Both permissions are granted up front, so recording and saving go ahead without any
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_MEDIA_AUDIO)
        signIn("user@standin.test", "user1234")
        val screen = openChat(newRoom("Recitation check"))
        val chat = screen.get()
        idleUntil { !chat.isChatDisabled }

        chat.binding.rightDrawable.performClick()
        pickOption("Recording")
        // Idling lets the recorder dialog fragment attach under the tag "ATWK".
        shadowOf(Looper.getMainLooper()).idle()
        val panel = (chat.supportFragmentManager.findFragmentByTag("ATWK") as AudioRecorderDialog).requireView()
        // The first click starts recording and the second stops it. Stopping makes
        // `RecordingMediaRecorder` write `TAKE` to the output file, so the panel can report
        // "Recorded".
        panel.findViewById<View>(R.id.record_button).performClick()
        panel.findViewById<View>(R.id.record_button).performClick()
        assertEquals("Recorded", panel.findViewById<TextView>(R.id.record_information).text.toString())
        panel.findViewById<View>(R.id.audio_send).performClick()
        idleUntil { messages(chat).any { it.type == "audio" } }
        val sent = messages(chat).first { it.type == "audio" }
        // The server must hold exactly the bytes the shadow recorder wrote.
        assertArrayEquals(RecordingMediaRecorder.TAKE, URL(ATWKWebService.service.downloadUrl + sent.media_url).readBytes())

        // the bubble fetches the recording from the server before it offers the player
        val bubble = bubble(chat, sent)
        // The play controls appear only after the download; the saved file is then checked at the
        // path `savedAudio` gives.
        bubble.shown(R.id.download_layout).performClick()
        idleUntil { bubble.all().any { it.id == R.id.play_layout && it.isShown } }
        assertArrayEquals(RecordingMediaRecorder.TAKE, savedAudio(chat, sent).readBytes())

        // turned while the panel is up, the screen comes back without it
        chat.binding.rightDrawable.performClick()
        pickOption("Recording")
        // `recreate` returns a new activity instance, and its fragment manager must not bring back
        // the recorder dialog.
        val turned = screen.recreate().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(turned.supportFragmentManager.findFragmentByTag("ATWK"))
    }

    @Test
    fun playReceivedAudio() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO)
        signIn("user@standin.test", "user1234")
        val room = newRoom("Recite it back")
        // 3,000 bytes of the pattern `it % 13`, sent by the other party through `upload` with the
        // scholar's token.
        val take = ByteArray(3000) { (it % 13).toByte() }
        val id = upload(room, scholarToken(), "audio", "reply.m4a", take)
        val chat = openChat(room).get()
        // Waits both for the chat to be enabled and for the server's message, found by the ID the
        // upload returned, to reach the list.
        idleUntil { !chat.isChatDisabled && messages(chat).any { it.ID == id } }

        val bubble = bubble(chat, messages(chat).first { it.ID == id })
        bubble.shown(R.id.download_layout).performClick()
        idleUntil { bubble.all().any { it.id == R.id.play_layout && it.isShown } }
        val local = savedAudio(chat, messages(chat).first { it.ID == id })
        assertArrayEquals(take, local.readBytes())
        // ShadowMediaPlayer needs media info registered for the file's data source. A 3,000 ms
        // duration with no preparation delay makes the player show a total of 0:03.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(local.absolutePath), ShadowMediaPlayer.MediaInfo(3000, 0))
        val player = bubble.find<ArgPlayerSmallView>()!!
        (player.getChildAt(1) as ImageButton).performClick()
        idleUntil { textOf(player).contains("/ 0:03") }
    }

    @Test
    fun speechToTextIntoChatField() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        signIn("user@standin.test", "user1234")
        val chat = openChat(newRoom("Spoken question")).get()
        idleUntil { !chat.isChatDisabled }
        // 1,200 ms of tone at 16 kHz is 19,200 samples, followed by silence.
        ShadowAudioRecord.setSource(Speaker(voiceMillis = 1200))

        chat.binding.rightDrawable.performClick()
        pickOption("Speech To Text")
        // No wait here: `startedForResult` takes the first matching intent that was already
        // started, and throws if there is none.
        val request = startedForResult(chat) { it.component?.className == SpeechTextActivity::class.java.name }
        val speech = Robolectric.buildActivity(SpeechTextActivity::class.java, request).setup().get()
        val start = speech.findViewById<TextView>(R.id.start_speech_btn)
        start.performClick()
        val field = speech.findViewById<TextView>(R.id.speechTextField)
        // The field must report the 1.2 s of voice the Speaker produced.
        idleUntil { field.text.toString().startsWith("voice 1: 1.2 s") }
        // The second click stops listening; Done must then finish the speech screen with a result.
        start.performClick()
        speech.findViewById<View>(R.id.done_speech_btn).performClick()
        assertTrue(speech.isFinishing)

        // The speech screen's result code and intent are handed back to the chat under the request
        // it started.
        shadowOf(chat).receiveResult(request, shadowOf(speech).resultCode, shadowOf(speech).resultIntent)
        // The chat's message field must hold the recognised text with surrounding whitespace
        // trimmed.
        assertEquals(field.text.toString().trim(), chat.binding.messageField.text.toString())
    }

    // region helpers

    /** Where an audio bubble keeps the message's file once downloaded. */
    private fun savedAudio(chat: ChatActivity, message: MessageModel) =
        File(chat.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), "atwk_folder/${message.ID}.m4a")

    /** The other party's device sends a file message (multipart, as the app sends one). */
    private fun upload(room: Int, token: String, type: String, name: String, bytes: ByteArray): Int {
        // `nanoTime` makes the boundary differ from one call to the next, so it is unlikely to
        // collide with bytes in the part bodies.
        val boundary = "standin${System.nanoTime()}"
        val connection = URL("${server.baseUrl}/api/v1/chatroom/$room/message").openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.setRequestProperty("Authorization", "Bearer $token")
        connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=$boundary")
        // One "type" field, then an "attachment" file part with the given name, then the closing
        // boundary ending in "--". The CRLF separators are part of the multipart format.
        connection.outputStream.use { out ->
            out.write("--$boundary\r\nContent-Disposition: form-data; name=\"type\"\r\n\r\n$type\r\n".toByteArray())
            out.write("--$boundary\r\nContent-Disposition: form-data; name=\"attachment\"; filename=\"$name\"\r\nContent-Type: application/octet-stream\r\n\r\n".toByteArray())
            out.write(bytes)
            out.write("\r\n--$boundary--\r\n".toByteArray())
        }
        // `getInputStream` throws on an error status, so a rejected upload fails the test here.
        // The message ID is read from `data.ID`.
        return JSONObject(connection.inputStream.bufferedReader().readText()).getJSONObject("data").getInt("ID")
    }

    /**
     * The chat's room and subject travel in this serializable extra.
     */
    private fun carrier(chat: ChatActivity) = chat.intent.getSerializableExtra("carrier_model") as ChatRoomCarrierModel

    /** The chat the screen opened, as the app starts it. */
    private fun openedChat(ask: Activity): ChatActivity {
        val intent = started(ask) { it.component?.className == ChatActivity::class.java.name }
        assertTrue(ask.isFinishing)
        return Robolectric.buildActivity(ChatActivity::class.java, intent).setup().get()
    }

    /** The next started activity that matches (the login screen's own start of the main screen may come first). */
    private fun started(activity: Activity, wanted: (Intent) -> Boolean): Intent {
        // `found` is kept across polls because `nextStartedActivity` consumes intents: an intent
        // found in one poll is not lost, and intents that do not match are dropped.
        var found: Intent? = null
        idleUntil {
            found = found ?: generateSequence { shadowOf(activity).nextStartedActivity }.firstOrNull(wanted)
            found != null
        }
        return found!!
    }

    private fun startedForResult(activity: Activity, wanted: (Intent) -> Boolean): Intent =
        generateSequence { shadowOf(activity).nextStartedActivityForResult?.intent }.first(wanted)

    /** Taps the row of the person with this ID in a list of scholars or therapists. */
    private fun pickPerson(list: RecyclerView, id: Int) {
        // Waits until the person with this ID has loaded, then taps the row at that person's index
        // in the adapter's list.
        idleUntil { (list.adapter as UsersListAdapter).mList.any { it.ID == id } }
        row(list, (list.adapter as UsersListAdapter).mList.indexOfFirst { it.ID == id }).performClick()
    }

    private fun bubble(chat: ChatActivity, message: MessageModel): View =
        row(chat.binding.recyclerView, (chat.binding.recyclerView.adapter as ChatListAdapter).mList.indexOf(message))

    private fun row(list: RecyclerView, position: Int): View {
        // Scrolling and then idling for 100 ms lets the RecyclerView lay out and bind the row; the
        // `!!` fails if the row is still not bound.
        list.scrollToPosition(position)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** Taps the option with this title in the shown options sheet. */
    private fun pickOption(title: String) {
        idleUntil { showing().any { textOf(it.window!!.decorView).contains(title) } }
        // If several dialogs show the title, the last one is tapped. The click goes to the text's
        // parent, the whole option row.
        val dialog = showing().last { textOf(it.window!!.decorView).contains(title) }
        (dialog.window!!.decorView.findText(title)!!.parent as View).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Picks this radio button in the shown sheet and presses Done. */
    private fun pickRadio(label: String) {
        // Only a RadioButton whose text is exactly the label counts. After tapping it, `confirm`
        // is passed the label.
        idleUntil { showing().any { it.window!!.decorView.findText(label) is RadioButton } }
        (showing().last { it.window!!.decorView.findText(label) is RadioButton }.window!!.decorView.findText(label) as RadioButton).performClick()
        confirm(label)
    }

    /** The picker the chat started returns this file. */
    private fun answerPick(chat: ChatActivity, uri: Uri) {
        // Accepts a plain GET_CONTENT intent or a chooser wrapping one, and returns the file as
        // RESULT_OK with the URI as its data.
        val pick = startedForResult(chat) { it.action == Intent.ACTION_GET_CONTENT || it.action == Intent.ACTION_CHOOSER }
        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, Intent().setData(uri))
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The chat's image picker opens the gallery, which returns this image; the picker's answer goes back to the chat. */
    private fun answerImagePick(chat: ChatActivity, uri: Uri) {
        // Runs the image picker activity itself, so its own gallery request must be a GET_CONTENT
        // intent.
        val pick = startedForResult(chat) { it.component?.className == ImagePickerActivity::class.java.name }
        val picker = Robolectric.buildActivity(ImagePickerActivity::class.java, pick).setup().get()
        val gallery = shadowOf(picker).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.action)
        shadowOf(picker).receiveResult(gallery, Activity.RESULT_OK, Intent().setData(uri))
        // The picker's result code and intent, not the raw URI, go back to the chat, just as the
        // picker would return them.
        shadowOf(chat).receiveResult(pick, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Depth-first search for a TextView whose text matches exactly; returns null if there is none.
     */
    private fun View.findText(text: String): TextView? = when {
        this is TextView && this.text.toString() == text -> this
        this is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).findText(text) }
        else -> null
    }

    /**
     * Returns the first visible view of type T in the subtree, or null.
     */
    private inline fun <reified T : View> View.find(): T? = all().filterIsInstance<T>().firstOrNull { it.isShown }

    /** The shown view with this ID (a chat row holds a sent and a received bubble of every kind). */
    private fun View.shown(id: Int): View = all().single { it.id == id && it.isShown }

    /**
     * Lists this view and all its descendants, each parent before its children.
     */
    private fun View.all(): List<View> =
        listOf(this) + if (this is ViewGroup) (0 until childCount).flatMap { getChildAt(it).all() } else emptyList()

    // endregion

    /** A documents app's provider: serves a file by its path, with its display name and size. */
    class PickedFiles : ContentProvider() {
        // `onCreate` returns true, so the provider can be set up without any state.
        override fun onCreate() = true

        // One row per query: the file's name and its length. A missing file gives a length of 0.
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?): Cursor =
            MatrixCursor(arrayOf(OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE)).apply {
                File(uri.path!!).let { addRow(arrayOf(it.name, it.length())) }
            }

        // Opens the file read-only; a missing file makes this call throw.
        override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
            ParcelFileDescriptor.open(File(uri.path!!), ParcelFileDescriptor.MODE_READ_ONLY)

        // Always reports PDF, whatever the URI. Insert, delete and update change nothing.
        override fun getType(uri: Uri) = "application/pdf"
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0

        companion object {
            const val AUTHORITY = "com.norvilix.test.files"
        }
    }

    /** A recorder that, as a device's does, leaves the recorded file behind when it stops. */
    @Implements(MediaRecorder::class)
    class RecordingMediaRecorder : ShadowMediaRecorder() {
        @Implementation
        override fun stop() {
            // The base shadow handles the state change first; then the fixed take is written where
            // the app asked the recorder to save its output.
            super.stop()
            File(outputPath).writeBytes(TAKE)
        }

        companion object {
            /**
             * 4,000 bytes of `it * 7 % 256`, shared so that tests can compare uploads and
             * downloads against it.
             */
            val TAKE = ByteArray(4000) { (it * 7 % 256).toByte() }
        }
    }

    /** A microphone hearing a 440 Hz voice for [voiceMillis], then silence (16 kHz, 16-bit). */
    class Speaker(voiceMillis: Int) : ShadowAudioRecord.AudioRecordSource {
        /**
         * 16 samples per millisecond at 16 kHz, so 1,200 ms gives 19,200 voice samples.
         */
        private val voiceSamples = 16 * voiceMillis
        /**
         * Counts samples across calls, so the tone continues from one read to the next and
         * switches to silence at the right point.
         */
        private var sample = 0

        override fun readInByteArray(audioData: ByteArray, offsetInBytes: Int, sizeInBytes: Int, isBlocking: Boolean): Int {
            // Each 16-bit sample takes two bytes, low byte first. The amplitude is 8,000, and once
            // `voiceSamples` is reached every sample is 0.
            for (i in 0 until sizeInBytes / 2) {
                val value = if (sample < voiceSamples) (8000 * sin(2 * Math.PI * 440 * sample / 16000)).toInt() else 0
                audioData[offsetInBytes + 2 * i] = value.toByte()
                audioData[offsetInBytes + 2 * i + 1] = (value shr 8).toByte()
                sample++
            }
            // Pauses each read for 10 ms to pace the recording loop roughly like a real
            // microphone.
            Thread.sleep(10)
            // Returns the number of bytes filled, rounded down to an even count; for example,
            // 3,201 requested bytes give 3,200.
            return sizeInBytes / 2 * 2
        }
    }
}
