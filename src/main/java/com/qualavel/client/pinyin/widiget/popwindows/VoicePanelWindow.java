/*
 * Shows a popup over the keyboard while voice input runs, drives SpeechHelper recognition and
 * writes recognised text straight into the editor, each new result replacing the text of the
 * previous one. voicePanelShow (above the pressed key) and voicePanelShowV2 (at the toolbar) both
 * call startRecord, which resets the session flags and registers a SpeechListener whose callbacks
 * update the title, the volume line and the committed text through mService. voiceWave, fed with
 * finger movement, toggles a prepare-to-cancel state; voiceCancel reads that state to decide
 * whether to cancel the engine and delete the committed text. inReco, baseVoiceStr and the result
 * flags are shared between the callbacks and these methods, and setPinService must run before
 * showing because both show paths and the callbacks use mService.
 */
package com.qualavel.client.pinyin.widiget.popwindows;

import android.content.Context;
import android.inputmethodservice.InputMethodService;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.brinotia.inputmethod.R;
import com.qualavel.client.pinyin.LogInputUtil;
import com.qualavel.client.pinyin.PinyinIME;
import com.qualavel.client.pinyin.SkbContainer;
import com.qualavel.client.pinyin.SoftKey;
import com.qualavel.client.pinyin.SoftKeyboardView;
import com.qualavel.client.pinyin.WrapperInputConnection;
import com.qualavel.client.pinyin.helper.InputEveryStatusMananger;
import com.qualavel.client.pinyin.helper.InputServiceHelper;
import com.qualavel.client.pinyin.widiget.spark.VoiceLineView;
import com.qualavel.client.popwindow.PopWindowsUtils;
import com.speech.helper.SpeechHelper;
import com.speech.helper.SpeechListener;
import com.speech.helper.TrackHelper;

import common.support.base.BaseApp;
import common.support.base.BasePopupWindow;
import common.support.model.config.ParameterConfig;
import common.support.route.ARouterManager;
import common.support.utils.ConfigUtils;
import common.support.utils.CountUtil;
import common.support.utils.Logger;
import common.support.utils.StringUtils;
import common.support.utils.ToastUtils;
import common.support.utils.UIUtils;

import java.util.HashMap;

/**
 * 语音面板
 */
public class VoicePanelWindow extends BasePopupWindow {

	private PinyinIME mService;
	VoicePanelView mVoicePanelView;
	/**
	 * Guards startRecord so a second show during one session does not start the recognizer again;
	 * it is cleared by the finish and error callbacks, by voiceCancel and by the done button.
	 */
	private boolean inReco = false;//是否在录音

	private TextView voiceTv;
	private TextView voiceInfoTv;
	private TextView voiceTitleTv;
	private VoiceLineView voicLine;
	private ImageView microphoneImg;
	private TextView tvDone;
	private View layoutTitle;
	private ImageView ivBack;
	private View rlRoot;

	/**
	 * Text committed by the latest recognition result; its length is how many characters are
	 * deleted before the next result or on cancel.
	 */
	private String baseVoiceStr = "";
	public static final String TAG = "VoicePanelWindow";
	public static final int TIME_DELAY_SHOW = 0;
	public static final int TIME_DELAY_DISMISS = 100;

	private boolean gotFinalResult = false;  //是否已经获取最终结果
	/**
	 * This flag, hasTempResult and gotFinalResult are reset in startRecord and read by stopReco to
	 * decide whether to stop the engine.
	 */
	private boolean hasSpeak = false;  //是否有开始说话
	private boolean hasTempResult = false; //是否有临时结果
	private boolean isPrepareCancel;
	private boolean voiceShowCancel = false;


	/**
	 * 从键盘返回时候VoiceTitle显示
	 */
	private String voiceInfoBack = "";

	private VoiceTimer voiceTimer;
	/** Context */
	private Context mContext;

	private int mMeasureSpecMode;

	private View mParent;

	/**
	 * Reused buffer for the parent's position in its window, refilled on every voicePanelShow.
	 */
	private int[] mParentLocationInWindow = new int[2];

	public VoicePanelWindow(Context context,View parent , int measureSpecMode) {
		mParent = parent;
		this.mContext = context;
		mMeasureSpecMode = measureSpecMode;

		setInputMethodMode(INPUT_METHOD_NOT_NEEDED);
		setBackgroundDrawable(null);
		setClippingEnabled(false);

		mVoicePanelView = new VoicePanelView(context);

		voiceTv = mVoicePanelView.findViewById(R.id.voiceTv);
		voiceTv.setText("");

		voiceInfoTv = mVoicePanelView.findViewById(R.id.voiceInfoTv);
		voiceInfoTv.setText(R.string.voice_slideup_cancelinput);

		voiceTitleTv = mVoicePanelView.findViewById(R.id.voiceTitleTv);

		voicLine = mVoicePanelView.findViewById(R.id.voicLine);

		microphoneImg = mVoicePanelView.findViewById(R.id.microphoneImg);

		tvDone = mVoicePanelView.findViewById(R.id.tvDone);
		tvDone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				inReco = false; // the session ends: the next voicePanelShow records again
				stopReco();
				dismiss();
			}
		});

		layoutTitle = mVoicePanelView.findViewById(R.id.layoutTitle);

		ivBack = mVoicePanelView.findViewById(R.id.ivBack);
		ivBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				voiceCancel();
			}
		});

		rlRoot = mVoicePanelView.findViewById(R.id.rlRoot);
		setContentView(mVoicePanelView);

		 voiceTimer = new VoiceTimer();

	}

	/**
	 * The service is cast to PinyinIME, so any other InputMethodService fails here with a
	 * ClassCastException.
	 */
	public void setPinService(InputMethodService pinService) {
		this.mService = (PinyinIME) pinService;
	}

	/**
	 * Handler that posts itself as its own Runnable; each run counts one response, and
	 * mResponseTimes is reset on every startTimer.
	 */
	private class VoiceTimer extends Handler implements Runnable
	{

		private int mResponseTimes=0;

		public static final int VOICE_TIMEOUT=1000;

		public static final int VOICE_KEYNUM=5;

		public VoiceTimer()
		{

		}

		/**
		 * 开启计时器
		 */
		public void startTimer(){
			// Posted once per startTimer, VOICE_TIMEOUT ms after the current uptime.
			postAtTime(this, SystemClock.uptimeMillis()+VOICE_TIMEOUT);
			mResponseTimes=0;
		}

		/**
		 * 移除计时器
		 */
		public boolean removeTimer()
		{
			removeCallbacks(this);
			// True once run has fired at least once since the last startTimer.
			return mResponseTimes != 0;
		}
		@Override
		public void run()
		{
			mResponseTimes++;
			// Below VOICE_KEYNUM runs the timer only drops itself if the popup is gone; from the
			// VOICE_KEYNUM-th run on, a still showing and recording popup is closed and the engine
			// cancelled.
			if (mResponseTimes < VOICE_KEYNUM ) {
				if (isShowing() == false)
				{
					removeTimer();
				}
			} else if(isShowing() && inReco) {
				inReco = false;
				stopReco();
				dismiss();
				SpeechHelper.getInstance(BaseApp.getContext()).speechCancel();
			}
		}
	};

	/**
	 * 语音按键抬起释放准备（回到输入界面）
	 * */
	public void voiceRelease() {
		SpeechHelper.getInstance(BaseApp.getContext()).speechRelease();
	}
	/**
	 * 语音按键按下显示（语音界面）
	 * */
	public void voicePanelShow() {
		// Recording starts before the popup is built; the inReco guard makes this a no-op when a
		// session is already running.
		startRecord();
		if (isShowing()) {
			// Dismissed first so the popup is shown again with the new size and position below.
			dismiss();
		}
		tvDone.setVisibility(View.GONE);
		voiceInfoTv.setVisibility(View.VISIBLE);
		layoutTitle.setVisibility(View.GONE);
		voiceTitleTv.setVisibility(View.VISIBLE);
		rlRoot.setBackgroundResource(R.drawable.pop_bg);

        baseVoiceStr = "";
		isPrepareCancel = false;

		// The popup is 8dp narrower and 20dp shorter than the keyboard container.
		int width = mParent.getWidth() - UIUtils.dipToPx(8);
		int height = mParent.getHeight() - UIUtils.dipToPx(20);
		setWidth(width);
		setHeight(height);

		int[] mParentLocation = PopWindowsUtils.calculatePopWindowPos(mParent, mVoicePanelView);

		mParent.getLocationInWindow(mParentLocationInWindow);

		int[] location = new int[2];
		// Vertical position is only derived from the pressed key inside an SkbContainer; otherwise
		// location[1] stays 0 and the popup top is the parent's window y minus 60dp.
		if(mParent instanceof SkbContainer) {
			final SoftKeyboardView skv = ((SkbContainer)mParent).mSkv;
			final SoftKey softkey = ((SkbContainer)mParent).mSoftKeyDown;

			// Key bottom minus the keyboard's Y margin plus padding, minus the popup height set
			// above, puts the popup's bottom at the key. Example: bottom 300, margin 4, padding
			// 10, height 500 gives -194; an offset of 50 gives -144; with parent y 1200 and 60dp
			// at 180px the popup top is at 876.
			location[1] = (softkey.mBottom - skv.getSoftKeyboard().getKeyYMargin()) + skv.getPaddingTop() - getHeight();

			location[1] += skv.mOffsetToSkbContainer[1];
		}
		showAtLocation(mParent, Gravity.NO_GRAVITY,
				mParentLocation[0],
				location[1] + mParentLocationInWindow[1] - UIUtils.dipToPx(60));

		HashMap<String, String> countMap = new HashMap();
		countMap.put("mode", ""+ SpeechHelper.getModeForTrack(SpeechHelper.getInstance(mService).getCurrentSpeechEngine()));
		CountUtil.doShow(BaseApp.getContext(), 9, 123, countMap);

	}

	/**
	 * 调至toolbar语音的位置
	 * @param pin
	 */
	public void voicePanelShowV2(PinyinIME pin){
		// Same session start as voicePanelShow, but the popup covers the keyboard plus the toolbar
		// and shows the done button and back title bar instead of the slide-up hint.
		startRecord();
		if (isShowing()) {
			dismiss();
		}

		int toolbarHeight = pin.toolBarServiceInterface.getHeight();
		tvDone.setVisibility(View.VISIBLE);
		voiceInfoTv.setVisibility(View.GONE);
		layoutTitle.setVisibility(View.VISIBLE);
		layoutTitle.getLayoutParams().height = toolbarHeight;
		voiceTitleTv.setVisibility(View.GONE);
		rlRoot.setBackgroundColor(ContextCompat.getColor(mContext, R.color.skin_pop_hbg));

		baseVoiceStr = "";

		isPrepareCancel = false;

		int width = mParent.getWidth();
		int parentHeight = mParent.getHeight();
		setWidth(width);
		setHeight(parentHeight + toolbarHeight);

		LinearLayout extractAreaContainer = pin.extractAreaContainer;
		// The popup is shown only when the extract area exists; recording has already started
		// either way.
		if (extractAreaContainer != null) {
			showAsDropDown(extractAreaContainer);
		}
	}

	private void startRecord() {
		// Returning here keeps the current session's flags and committed text intact.
		if (inReco) {
			return;
		}
		hasSpeak = false;
		inReco = true;
		gotFinalResult = false;
		hasTempResult = false;
		ParameterConfig config = ConfigUtils.getConfig();
		if (config != null && !TextUtils.isEmpty(config.nlsType)) {
			// An engine named in the remote config overrides the current one before recognition
			// starts.
			SpeechHelper.getInstance(BaseApp.getContext()).setSpeechEngine(BaseApp.getContext(),config.nlsType);
		}

		SpeechHelper.getInstance(BaseApp.getContext()).startSpeechRecognizer(mContext, new SpeechListener() {

			@Override
			public void canSpeech() {
				if(!(voiceTitleTv == null)) {
					// While the finger is in the cancel region the title keeps the
					// release-to-cancel text.
					if(!isPrepareCancel) {
						voiceTitleTv.setText(R.string.voice_speak_please);
					}
				}
			}

			@Override
			public void onSpeeching(String resultStr) {
				Logger.e(TAG,"STATUS_SPEAKING");

				hasSpeak = true;

				if(!StringUtils.isEmpty(resultStr)) {
					hasTempResult = true;
					gotFinalResult = true;
					Logger.e(TAG,"临时结果：" + resultStr);
					if(voiceTitleTv != null) {
						if(!isPrepareCancel) {
							voiceTitleTv.setText(R.string.voice_speak_please);
						}
						voiceInfoBack = mContext.getResources().getString(R.string.voice_speak_please);
						if(!StringUtils.isEmpty(resultStr)) {
							// Each partial result replaces the previous one: with baseVoiceStr "你"
							// and a new result "你好", one character is deleted, "你好" is committed
							// and becomes baseVoiceStr.
							if(!StringUtils.isEmpty(baseVoiceStr)) {
								if (mService.getWrapperInputConnection() != null) {
									((WrapperInputConnection)mService.getWrapperInputConnection()).deleteVoiceText(baseVoiceStr.length(),0);
								}
							}
							mService.commitResultText(resultStr);
							baseVoiceStr = "";
							baseVoiceStr += StringUtils.noNull(resultStr);
						}
					}
				}
			}

			@Override
			public void onSpeechFinish(String resultStr) {
				// The session ends here, so a later show starts a new recording.
				inReco = false;

				if(voiceTitleTv != null) {
					if(!isPrepareCancel) {
						voiceTitleTv.setText(R.string.voice_speak_please);
					}
				}
				voiceInfoBack = mContext.getResources().getString(R.string.voice_speak_please);
				// An empty final result leaves the last partial text in the editor; a non-empty
				// one replaces it the same way as in onSpeeching and is then reported and logged.
				if(!StringUtils.isEmpty(resultStr)) {
					hasTempResult = true;
					Logger.e(TAG + "onSpeechFinish 临时结果：" + resultStr);
					if(voiceTitleTv != null) {
						if(!isPrepareCancel) {
							voiceTitleTv.setText(R.string.voice_working);
						}
					}
					if(!StringUtils.isEmpty(baseVoiceStr)) {
						if (mService.getWrapperInputConnection() != null) {
							((WrapperInputConnection)mService.getWrapperInputConnection()).deleteVoiceText(baseVoiceStr.length(),0);
						}
					}
					mService.commitResultText(resultStr);
					baseVoiceStr = "";
					baseVoiceStr += StringUtils.noNull(resultStr);
					reportCommit150(resultStr);
					LogInputUtil.INSTANCE.logVoiceInput(resultStr);
				}
			}

			@Override
			public void onError(String errorMessage, int errorCode) {
				inReco = false;
				if(VoicePanelWindow.this.isShowing()) {
					dismiss();
				}
				// Error codes 20001 and 10114 show a network toast, 20006 opens the audio
				// permission guide; every error is reported with the current engine mode.
				if(errorCode  ==  20001 || errorCode == 10114) {
					ToastUtils.showCustomToast(BaseApp.getContext(), "请检查网络", Gravity.BOTTOM);
				}else if(errorCode == 20006){
					audioPerMissionApply();
				}

				TrackHelper.reportVoiceError(errorCode, errorMessage, SpeechHelper.getModeForTrack(SpeechHelper.getInstance(mService).getCurrentSpeechEngine()));
			}

			@Override
			public void onVolumeChanged(int volume) {
				Logger.e(TAG + "接收到的音量数据：" + volume + "  " + volume);
				if (voiceTitleTv != null) {
					// Volume above 20 switches the title to the working text; the line view gets
					// every value.
					if (volume > 20) {
						voiceTitleTv.setText(R.string.voice_working);
					}
				}
				voicLine.setVolume(volume);
			}
		});
		initViewStatus();
	}

	/**
	 * 统计上屏
	 * @param commitString
	 */
	private void reportCommit150(String commitString) {
		if(!TextUtils.isEmpty(commitString)) {
			InputEveryStatusMananger.getInstance().isSpeechCommited = true;
			HashMap<String , String> countMap = new HashMap<>();
			countMap.put("mode", ""+ SpeechHelper.getModeForTrack(SpeechHelper.getInstance(mService).getCurrentSpeechEngine()));
			countMap.put("candidateNo", "1");
			countMap.put("candidatestate", "0");
			countMap.put("sourceID", "-1");
			int length = commitString.length();
			countMap.put("typingCount", String.valueOf(length));
			if (InputServiceHelper.isInWeiXin(mService.getCurrentInputEditorInfo())) {
				countMap.put("ClientId", "1");
			} else if (InputServiceHelper.isInQQ(mService.getCurrentInputEditorInfo())) {
				countMap.put("ClientId", "2");
			} else {
				countMap.put("ClientId", "3");
			}
			countMap.put("from","0");
			CountUtil.doClick(mService, 9, 150, countMap);
		}
	}

	/**
	 * Resets the popup to its listening look after each startRecord: volume line shown, microphone
	 * hidden.
	 */
	private void initViewStatus() {
		microphoneImg.setVisibility(View.GONE);
		voicLine.setVisibility(View.VISIBLE);
		voiceTitleTv.setText(R.string.voice_speak_please);
		voiceInfoTv.setText(R.string.voice_slideup_cancelinput);
	}

	private void stopReco() {
		Logger.e(TAG,"stopReco");
		Logger.e("recordPop.isShowing() " + this.isShowing());
		Logger.e("gotFinalResult:" + gotFinalResult);
		Logger.e("hasSpeak:" + hasSpeak);
		Logger.e("hasTempResult：" + hasTempResult);
		// Stops only while showing and either some partial result arrived or nothing was
		// recognised at all; when text came only through onSpeechFinish, gotFinalResult stays
		// false and neither side holds.
		if((this.isShowing() && gotFinalResult == true) || (this.isShowing()&& StringUtils.isEmpty(baseVoiceStr) && hasTempResult == false)) {
			// Counts an empty session: nothing recognised and no cancel gesture.
			if(StringUtils.isEmpty(baseVoiceStr) && (hasTempResult == false) && !isPrepareCancel && gotFinalResult == false ) {
				CountUtil.doShow(BaseApp.getContext(), 9, 124);
			}

			SpeechHelper.getInstance(BaseApp.getContext()).speechStop();

			if (VoicePanelWindow.this.isShowing()) {
				dismiss();
			}
		}

	}

	/**
	 * xCut and yCut are the finger's offsets from the press point; a move counts as cancel when it
	 * is mostly vertical and longer than 50. Example: xCut 10, yCut -80 gives 80 - 10 > 0 and 80 >
	 * 50, so cancel; xCut 60, yCut 55 does not.
	 */
	public void voiceWave(float xCut, float yCut) {
		if(!this.isShowing()) {
			return;
		}
		if(Math.abs(yCut) - Math.abs(xCut) > 0.0f && Math.abs(yCut) > 50f) {
			Logger.d("VoicePanelWindowBaiduVoice", "手指上滑取消输入");
			voiceShowCancel = true;
			voiceTitleTv.setText(R.string.voice_loosen_cancelinput);
			voiceInfoTv.setText(R.string.voice_inputing);
			isPrepareCancel = true;
			microphoneImg.setVisibility(View.VISIBLE);
			voicLine.setVisibility(View.GONE);
			// This count is sent on every move call that lands in the cancel region, not once per
			// gesture.
			CountUtil.doClick(BaseApp.getContext(), 9, 126);
		} else {
			isPrepareCancel = false;
			voiceInfoTv.setText(R.string.voice_slideup_cancelinput);
			voiceTitleTv.setText(R.string.voice_speak_please);
			if(voiceShowCancel == true) {
				voiceShowCancel = false;
				// Leaving the cancel region restores the title last set by a recognition callback
				// instead of the default prompt.
				if(!StringUtils.isEmpty(voiceInfoBack)) {
					voiceTitleTv.setText(StringUtils.noNull(voiceInfoBack));
				}
			}
			microphoneImg.setVisibility(View.GONE);
			voicLine.setVisibility(View.VISIBLE);
		}
	}

	public void voiceCancel() {
		Logger.e(TAG + "百度 voiceCancel");
		if(inReco) {
			// 计时器
			voiceTimer.startTimer();
			inReco = false;
			// Only a release in the cancel region cancels the engine and removes the text this
			// session committed; a normal release keeps the text.
			if(isPrepareCancel) {
				SpeechHelper.getInstance(BaseApp.getContext()).speechCancel();

				Logger.e(" baseVoiceStr:" + baseVoiceStr);

				if(baseVoiceStr != null && baseVoiceStr.length() > 0) {
					Logger.e(" baseVoiceStr delete:" + baseVoiceStr);
					if(mService.getWrapperInputConnection() != null) {
						mService.getWrapperInputConnection().deleteSurroundingText(baseVoiceStr.length(),0); // delete last commit
					}
				}
			}
			stopReco();
			if(VoicePanelWindow.this.isShowing()) {
				dismiss();
			}
			CountUtil.doClick(BaseApp.getContext(), 9, 126);
		}else {
			if(VoicePanelWindow.this.isShowing()) {
				dismiss();
			}
		}

	}


	private class VoicePanelView extends LinearLayout {

		public VoicePanelView(Context context) {
			super(context);
			inflateView();
		}

		public VoicePanelView(Context context, AttributeSet attrs) {
			super(context, attrs);
			inflateView();
		}

		private void inflateView() {
			// Inflated with this view as root, so the ids looked up in the window constructor
			// resolve from it.
			LayoutInflater.from(getContext()).inflate(R.layout.mc_pop_voice_record, this);
		}

	}


	/**
	 * Opens the permission guide from the service with flags marking an audio permission request
	 * and route interception.
	 */
	private void audioPerMissionApply(){
		Bundle bundle = new Bundle();
		bundle.putBoolean("IS_AUDIO_PERMISSION_APPLY", true);
		bundle.putBoolean("is_route_intercept",true);
		ARouterManager.gotoPermissionGuideActivity(mService,bundle);
	}

}
