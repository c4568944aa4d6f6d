/*
 * Records microphone audio, streams it to Google Cloud Speech-to-Text and builds an editable
 * transcript that is handed back to the calling screen. Pressing start runs captureSpeech, which
 * creates a fresh AudioEmitter and SpeechClient and opens a bidirectional stream; the first audio
 * chunk also carries the recognition config. Responses arrive off the UI thread and are posted
 * back to it: final results are kept in tempArrayList, and interim results are shown after them
 * without being stored. Stopping, going back or destroying the screen all go through
 * stopRecordHandler, which restores the idle UI, stops the emitter and shuts down the client. The
 * recognition language is stored in AppConfig.instance.stt_language, is chosen from a bottom
 * sheet, and is read when each new stream sends its config.
 */
package com.norvilix.activities

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.core.app.ActivityCompat
import com.norvilix.AppConfig
import com.norvilix.AudioEmitter
import com.norvilix.Constants
import com.norvilix.R
import com.norvilix.databinding.ActivitySpeechTextBinding
import com.google.api.gax.rpc.ApiStreamObserver
import com.google.auth.oauth2.GoogleCredentials
import com.google.cloud.speech.v1.RecognitionConfig
import com.google.cloud.speech.v1.SpeechClient
import com.google.cloud.speech.v1.SpeechSettings
import com.google.cloud.speech.v1.StreamingRecognitionConfig
import com.google.cloud.speech.v1.StreamingRecognizeRequest
import com.google.cloud.speech.v1.StreamingRecognizeResponse
import com.maxkeppeler.sheets.core.SheetStyle
import com.maxkeppeler.sheets.input.InputSheet
import com.maxkeppeler.sheets.input.type.InputRadioButtons
import java.util.HashMap
import java.util.concurrent.atomic.AtomicBoolean

class SpeechTextActivity : ThemeActivity() {
    private lateinit var binding : ActivitySpeechTextBinding
    /**
     * Every assignment refreshes the UI through updateUIAfterButtonUpdate, and the animation
     * listener in startAnimateMicrophone reads this flag to decide whether to play the pulse
     * again.
     */
    var isRecording = false
        set(value) {
            field = value
            updateUIAfterButtonUpdate()
        }
    /**
     * Replaced on each capture and set to null again in stopRecordHandler.
     */
    private var mAudioEmitter: AudioEmitter? = null
    /**
     * A new client is made for each capture; stopRecordHandler shuts it down but keeps the
     * reference, which is what the identity check in onError compares against.
     */
    private var mSpeechClient: SpeechClient? = null
    /**
     * Maps a language code to its display name for the language field; a stored code that is not a
     * key here gives null.
     */
    private val languageList: HashMap<String, String> = HashMap();
    /**
     * languageCodes and languageNames are parallel lists: the sheet returns an index into
     * languageNames, and the same index is read from languageCodes, so both must keep the same
     * order.
     */
    val languageCodes = ArrayList<String>()
    val languageNames = ArrayList<String>()



    /**
     * Final transcript segments in arrival order; cleared when a session starts and when it stops.
     */
    private var tempArrayList = arrayListOf<String>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySpeechTextBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)


        languageList.put("ar-IQ", "Arabic (Iraq)")
        languageList.put("ar-KW", "Arabic (Kuwait)")
        languageList.put("ar-QA", "Arabic (Qatar)")
        languageList.put("cmn-Hans-CN", "Chinese (Simplified, China)")
        languageList.put("en-AU", "English (Australia)")
        languageList.put("en-IN", "English (India)")
        languageList.put("en-GB", "English (United Kingdom)")
        languageList.put("en-US", "English (United States)")
        languageList.put("fil-PH", "Filipino (Philippines)")
        languageList.put("fr-CA", "French (Canada)")
        languageList.put("fr-FR", "French (France)")
        languageList.put("de-DE", "German (Germany)")
        languageList.put("gu-IN", "Gujarati (India)")
        languageList.put("hi-IN", "Hindi (India)")
        languageList.put("fa-IR", "Persian (Iran)")
        languageList.put("sw-TZ", "Swahili (Tanzania)")
        languageList.put("ur-IN", "Urdu (India)")
        languageList.put("ur-PK", "Urdu (Pakistan)")


        languageCodes.add("ar-IQ");
        languageCodes.add("ar-KW");
        languageCodes.add("ar-QA");
        languageCodes.add("cmn-Hans-CN");
        languageCodes.add("en-AU");
        languageCodes.add("en-IN");
        languageCodes.add("en-GB");
        languageCodes.add("en-US");
        languageCodes.add("fil-PH");
        languageCodes.add("fr-CA");
        languageCodes.add("fr-FR");
        languageCodes.add("de-DE");
        languageCodes.add("gu-IN");
        languageCodes.add("hi-IN");
        languageCodes.add("fa-IR");
        languageCodes.add("sw-TZ");
        languageCodes.add("ur-IN");
        languageCodes.add("ur-PK");



        languageNames.add("Arabic (Iraq)");
        languageNames.add("Arabic (Kuwait)");
        languageNames.add("Arabic (Qatar)");
        languageNames.add("Chinese (Simplified, China)");
        languageNames.add("English (Australia)");
        languageNames.add("English (India)");
        languageNames.add("English (United Kingdom)");
        languageNames.add("English (United States)");
        languageNames.add("Filipino (Philippines)");
        languageNames.add("French (Canada)");
        languageNames.add("French (France)");
        languageNames.add("German (Germany)");
        languageNames.add("Gujarati (India)");
        languageNames.add("Hindi (India)");
        languageNames.add("Persian (Iran)");
        languageNames.add("Swahili (Tanzania)");
        languageNames.add("Urdu (India)");
        languageNames.add("Urdu (Pakistan)");

        // The listening hint stays hidden until a capture begins.
        binding.listeningText.visibility= View.INVISIBLE
        binding.languageField.setText(languageList.get(AppConfig.instance.stt_language));
        binding.languageField.setOnClickListener(View.OnClickListener {
            showLanguageList()
        })

        binding.startSpeechBtn.setOnClickListener {
            startButtonClicked()
        }

        binding.doneSpeechBtn.setOnClickListener {
            doneButtonHandler()
        }

         /*
            Updating language
        */

        updateSelectedLanguage()


    }

    /**
     * Credentials come from the raw resource R.raw.credential; `use` closes the stream once
     * SpeechClient.create returns.
     */
    private fun instantiateSpeechClient() {
        mSpeechClient = applicationContext.resources.openRawResource(R.raw.credential).use { stream ->
            SpeechClient.create(SpeechSettings.newBuilder()
                .setCredentialsProvider { GoogleCredentials.fromStream(stream) }
                .build())
        }

    }


    /**
     * The trimmed transcript is returned under the key "extra_speech_text" with RESULT_OK.
     */
    private fun doneButtonHandler() {
        val data =  Intent()
        setResult(RESULT_OK,data);
        data.putExtra("extra_speech_text",binding.speechTextField.text.toString().trim());
        finish()
    }

    /**
     * Permission is checked every time the screen starts and requested if it is missing.
     */
    override fun onStart() {
        super.onStart()
        if (!checkPermissions()) {
            requestRecordPermission()
        }
    }

    override fun checkPermissions(): Boolean {
        return ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) ==
                PackageManager.PERMISSION_GRANTED
    }

    private fun requestRecordPermission() {
        ActivityCompat.requestPermissions(
            this,
            arrayOf(Manifest.permission.RECORD_AUDIO),
            Constants.RECORD_PERMISSION_REQUEST_CODE
        )
    }

    /**
     * Only a denial of the first permission is handled, with an explanatory dialog; an empty
     * grantResults is ignored, and a grant does nothing more, so the user presses Start again.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        when(requestCode) {
            Constants.RECORD_PERMISSION_REQUEST_CODE -> {
                if ((grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_DENIED)) {
                    showAlertDialog("Permission Required", "Audio Record permission is required for speech to text work.")
                    /* User refused to grant permission. */
                }
            }
        }

    }

    /**
     * The button label chooses the branch: "Start" begins a fresh session with cleared segments
     * and text, and any other label stops. The labels come from string resources, so this branch
     * depends on start_speech_btn_text reading "Start".
     */
    private fun startButtonClicked() {
        if (binding.startSpeechBtn.text.toString()=="Start") {
            tempArrayList.clear()
            binding. speechTextField.setText("")
            binding. speechTextField.isFocusable = false
            captureSpeech()
        } else {
            stopRecordHandler()
        }
    }

    /**
     * The microphone and stream are released before the screen closes.
     */
    override fun onBackPressed() {
        stopRecordHandler()
        super.onBackPressed()
    }

    /**
     * Puts the UI back in its idle state, then releases audio and the client; the null-safe calls
     * let it run when no capture is active, as from onDestroy.
     */
    private fun stopRecordHandler() {
        binding.speechTextField.isFocusable = true
        tempArrayList.clear()
        binding.speechTextField.isEnabled = true
        binding.doneSpeechBtn.visibility = View.VISIBLE
        binding.startSpeechBtn.setBackgroundResource(R.drawable.app_submit_style_golden_20)
        binding.startSpeechBtn.text = resources.getString(R.string.start_speech_btn_text)
        binding.listeningSpeechImg.clearAnimation()
        binding. startSpeechBtn.background.clearColorFilter()
        binding. listeningText.visibility = View.INVISIBLE
        binding.microphoneIconImg.backgroundTintList = ColorStateList.valueOf(resources.getColor(R.color.light_app_blue,theme))

        mAudioEmitter?.stop()
        mAudioEmitter = null
        mSpeechClient?.shutdown()

    }

    /**
     * Without the record permission, nothing is started and the permission is requested instead.
     */
    private fun captureSpeech() {
        if(checkPermissions()) {

            binding.doneSpeechBtn.visibility = View.GONE
            binding.startSpeechBtn.setBackgroundResource(R.drawable.app_submit_style_red_20)
            binding.startSpeechBtn.background.colorFilter = PorterDuffColorFilter(resources.getColor(R.color.light_red_color,theme), PorterDuff.Mode.SRC_ATOP)

            binding.startSpeechBtn.text = resources.getString(R.string.stop_speech_btn_text)

            binding. listeningText.visibility = View.VISIBLE
            binding. speechTextField.isFocusable = false

            // Makes sure exactly one request, the first audio chunk's, carries the streaming
            // config; getAndSet flips the flag in the same step that reads it.
            val init = AtomicBoolean(true)



            // Any previous emitter is stopped before it is replaced, so two recorders never feed
            // the stream.
            mAudioEmitter?.stop()
            mAudioEmitter = null
            mAudioEmitter = AudioEmitter()

            instantiateSpeechClient()
            // Captured per session so that a late error from an old stream can be told apart from
            // one on the current client.
            val client = mSpeechClient
            if(mSpeechClient != null) {

                // bidiStreamingCall returns the observer that audio requests are pushed into;
                // responses come back through the anonymous observer on a non-UI thread, hence
                // runOnUiThread below.
                val responseObserver: ApiStreamObserver<StreamingRecognizeRequest> =
                    mSpeechClient!!.streamingRecognizeCallable()
                        .bidiStreamingCall(object : ApiStreamObserver<StreamingRecognizeResponse> {
                            override fun onNext(response: StreamingRecognizeResponse) {


                                runOnUiThread(Runnable {


                                    // Only the first result and its first alternative are used.
                                    if(response.resultsCount>0) {
                                        var text = "";
                                        // A final result is stored, and the text field shows all
                                        // stored segments joined with no separator, e.g. ["hello",
                                        // " world"] gives "hello world".
                                        if (response.getResults(0).isFinal) {
                                            tempArrayList.add(response.getResults(0).alternativesList.get(0).transcript)
                                            for (value in tempArrayList) {
                                                text += value
                                            }
                                            binding.speechTextField.setText(text)
                                            binding.speechTextField.setSelection(text.length)
                                        }
                                        else {
                                            for (value in tempArrayList) {
                                                text += value
                                            }
                                            binding.speechTextField.setText(
                                                text + " " + response.getResults(0).alternativesList.get(
                                                    0
                                                ).transcript
                                            )
                                            // The cursor goes at the length of the stored text,
                                            // before the interim part.
                                            binding.speechTextField.setSelection(text.length)

                                        }




                                    }




                                })

                            }

                            // Errors are logged, and recording is stopped if this call's client
                            // is still the current one.
                            override fun onError(t: Throwable) {
                                Log.e("TAG", "an error occurred", t)
                                runOnUiThread {
                                    if (mSpeechClient === client) stopRecordHandler()
                                }
                            }

                            // Completion is only logged; the UI is reset by the stop button, back
                            // or destroy.
                            override fun onCompleted() {
                                Log.d("TAG", "stream closed")
                            }
                        })

                // Each audio chunk from the emitter becomes one request. The config sent with the
                // first chunk uses LINEAR16 at 16000 Hz and the language stored at that moment.
                // Interim results are on, and single utterance is off, so the stream continues
                // across pauses.
                mAudioEmitter!!.start { bytes ->
                    val speechClientRequest = StreamingRecognizeRequest.newBuilder()
                        .setAudioContent(bytes)

                    if (init.getAndSet(false)) // first time send a config
                        speechClientRequest.setStreamingConfig(
                            StreamingRecognitionConfig.newBuilder().setConfig(
                                RecognitionConfig.newBuilder()
                                    .setLanguageCode(AppConfig.instance.stt_language)
                                    .setEncoding(RecognitionConfig.AudioEncoding.LINEAR16)
                                    .setSampleRateHertz(16000).build()
                            ).setInterimResults(true).setSingleUtterance(false)
                                .build()
                        )



                    responseObserver.onNext(speechClientRequest.build())

                }



                // The pulse animation starts only once a client exists and the stream is open.
                startAnimateMicrophone()
            }
        } else {
            requestRecordPermission()
        }
    }

    /**
     * Keeps the text field's focusability, the button background and the animation in step with
     * isRecording.
     */
    private fun updateUIAfterButtonUpdate() {
        if (isRecording) {
            startAnimateMicrophone()

            binding. speechTextField.isFocusable = false
            binding.startSpeechBtn.background = resources.getDrawable(R.drawable.app_submit_style_red_20, theme)
        } else {
            stopAnimateMicrophone()
            binding. speechTextField.isFocusable = true
            binding.startSpeechBtn.background = resources.getDrawable(R.drawable.app_submit_style_golden_20, theme)
        }
    }

    private fun stopAnimateMicrophone() {
        binding.listeningSpeechImg.clearAnimation()
    }

    /**
     * Loads scale_right with a 1000 ms duration and tints the microphone red. When the animation
     * ends, the listener plays it again while isRecording is true, so the loop ends when the flag
     * is cleared or when stopRecordHandler clears the animation.
     */
    private fun startAnimateMicrophone() {
        val animOnLeft = AnimationUtils.loadAnimation(this, R.anim.scale_right);
        animOnLeft.setDuration(1000)
        binding.microphoneIconImg.backgroundTintList = ColorStateList.valueOf(resources.getColor(R.color.light_red_color,theme))

        binding.listeningSpeechImg.startAnimation(animOnLeft);
        animOnLeft.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {

            }

            override fun onAnimationEnd(animation: Animation) {
                if (isRecording) {
                    binding.listeningSpeechImg.startAnimation(animOnLeft);
                }
            }

            override fun onAnimationRepeat(animation: Animation) {

            }

        })
    }

    /**
     * Reads the stored code on each call, so the label shows any change made in the language
     * sheet.
     */
    fun updateSelectedLanguage() {
        binding.languageField.setText(languageList.get(AppConfig.instance.stt_language));
    }

    override fun pageTitle(): String {
        return ""
    }
    /**
     * Turns off the transition animation when the screen is paused.
     */
    override fun onPause() {
        super.onPause()
        overridePendingTransition(0, 0)
    }

    /**
     * Releases the microphone and the speech client before the activity is torn down.
     */
    override fun onDestroy() {
        stopRecordHandler()
        super.onDestroy()
    }

    /**
     * The sheet has no close or negative button and cannot be cancelled, so Done is the only way
     * out. Each radio change writes the code at the same index to AppConfig straight away, e.g.
     * index 7 stores "en-US", and Done only refreshes the label. selected(0) highlights the first
     * entry whatever language is stored.
     */
    private fun showLanguageList() {
        val sheet: InputSheet = InputSheet().build(this){
            title("Ayatollah")

            with(
                InputRadioButtons {
                    required()
                    label("Please select ayatollah from the list below.")
                    options(languageNames.toMutableList())
                    selected(0)
                    changeListener { index ->
                        AppConfig.instance.stt_language = languageCodes.get(index);
                    }
                }

            )
            displayCloseButton(false)

            displayNegativeButton(false)

            onPositive("Done") {
                updateSelectedLanguage()
            }

        }


        sheet.displayHandle(true)
        sheet.style(SheetStyle.BOTTOM_SHEET)
        sheet.draggable(false)
        sheet.cancelableOutside(false)
        sheet.displayToolbar(true)
        sheet.cornerRadius(5f)
        sheet.setCancelable(false);

        sheet.show();
    }

}
