/*
 * Shows a reward dialog in two stages. A closed treasure box pops in first, and two seconds after
 * that intro starts, an opening sequence replaces it: the lid lifts and a reward card unfolds.
 * onCreate binds the views, hides the card-side views with the card squashed to zero height, and
 * starts exectUnChaiHeAnimation. That method's start listener schedules chaiBoxAnimation through a
 * Handler. Both animator sets and that Handler are kept in fields so dismiss can drop the pending
 * opening and end whatever is still running. The static nope and tada helpers build reusable
 * keyframe shake animators, and tada drives the box's looping wobble.
 */
package com.account.ui;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Property;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.account.R;

import common.SizeLabel;
import common.support.base.BaseDialog;
import common.support.utils.DigitalUtils;
import common.support.utils.DisplayUtil;
import common.support.utils.Logger;

/**
 * 开启宝箱逻辑
 * 1、卡片默认不可见
 * 2、宝箱默认可见
 * 	- 宝箱由0放大至1.1倍，再减少至1倍显示
 * 	- 宝箱循环执行抖动动画效果
 * 3、两秒后自动执行宝箱开启动画
 * 	- 可见卡片，但初始卡片状态高度为0
 * 	- 卡片高度由0到原始值的高度变化
 * 4、退出当前Dialog界面结束全部的动画
 */
public class InviteFriendRewardDialog extends BaseDialog {


	private ImageView ivReceiver;
	private ImageView ivHeGai; //"宝箱盖"
	private ImageView ivCaiDai; //"彩带"
	private ImageView ivHeDi; //"宝箱"
	private ImageView ivCardZ; //卡片Z的方向
	private ConstraintLayout cardContraint;
	private ConstraintLayout relayUnChai;
	private ImageView ivLight;
	private ConstraintLayout constraintLiHe;
	private ConstraintLayout contraintD;
	private TextView tvZuli;
	private TextView tvZengSong;

	private long mCoin;
	private String mAccount;
	/**
	 * The account amount is converted with DigitalUtils.changeF2Y from its string form; if that
	 * throws, the trace is printed and mAccount stays null, while the coin count is still stored.
	 */
	public InviteFriendRewardDialog(Context context, long coin,  long account) {
		super(context, R.style.InviteFriendRewardDialog);
		this.mCoin = coin;
        try {
            this.mAccount = DigitalUtils.changeF2Y(String.valueOf(account));
        } catch (Exception e) {
            e.printStackTrace();
        }
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Touches outside the dialog do not close it; the receive button is the on-screen way out.
		setCanceledOnTouchOutside(false);

		// 设置当前dialog的布局
		setContentView(R.layout.account_invitecode_reward_dialog);

		ivReceiver = findViewById(R.id.ivReceiver);
		ivHeGai = findViewById(R.id.extra_reward_dialog_top);
		ivCaiDai = findViewById(R.id.extra_reward_dialog_caidai);
		ivHeDi = findViewById(R.id.extra_reward_dialog_bottom);
		ivCardZ = findViewById(R.id.ivCardZ);
		cardContraint = findViewById(R.id.extra_reward_dialog_context_layout);
		tvZuli = findViewById(R.id.tvZuli);
		tvZengSong = findViewById(R.id.tvZengSong);
		relayUnChai = findViewById(R.id.relayUnChai);
		ivLight = findViewById(R.id.extra_reward_dialog_light);
		constraintLiHe = findViewById(R.id.constraintLiHe);
		contraintD = findViewById(R.id.contraintD);


		//卡片初始的纵向缩放为0，即高度为0
		cardContraint.setScaleY(0);
		//设置卡片纵向缩放的中心点
		cardContraint.setPivotY(DisplayUtil.dip2px(200));

		// The coin count fills the %d inside a custom size tag; e.g. mCoin 500 yields
		// ...<size>500</size>... SizeLabel(20) is passed as the tag handler, because Html.fromHtml
		// hands tags it does not know, such as size, to that handler.
		String rewardHtml = String.format("<a>好友赠送您<font color=#E31018 size='30sp'><size>%d</size></font>金币</a>", mCoin);
		tvZengSong.setText(Html.fromHtml(rewardHtml, null, new SizeLabel(20)));

		// 设置为不可见
		setVisible(false);

		// 显示宝箱
		relayUnChai.setVisibility(View.VISIBLE);

		// Starting the intro here also schedules the opening, through the listener's delayed post.
		exectUnChaiHeAnimation();

		ivReceiver.setOnClickListener(view -> InviteFriendRewardDialog.this.dismiss());
	}

	//设置当前的视图是否可见，初始化的时候设置为不可见【卡片的窗口】
	private void setVisible(boolean isVisible) {
		// Switches the five card-side views together between VISIBLE and GONE; GONE also removes
		// them from layout, so the closed box is laid out alone.
		ivReceiver.setVisibility(isVisible ? View.VISIBLE: View.GONE);
		ivHeGai.setVisibility(isVisible ? View.VISIBLE: View.GONE);
		ivCaiDai.setVisibility(isVisible ? View.VISIBLE: View.GONE);
		ivHeDi.setVisibility(isVisible ? View.VISIBLE: View.GONE);
		cardContraint.setVisibility(isVisible ? View.VISIBLE: View.GONE);
	}


	/**
	 * Both sets are kept so dismiss can end them; each is null until its animation is built and
	 * again after dismiss.
	 */
	private AnimatorSet animatorChaiBox;
	private AnimatorSet animatorBeforeChaiBox;
	private Handler paddingHandler;

	/**
	 * The closed box grows from nothing to 1.1 and back to 1 over 500ms. Meanwhile the light fades
	 * in over 200ms and then spins once every 3000ms forever, and 800ms in, the box starts its
	 * endless one-second tada wobble.
	 */
	private void exectUnChaiHeAnimation() {
		//宝箱的初始化状态是scale为0的状态位，实现【0～1.1～1】的缩放动画效果
		relayUnChai.setScaleX(0.0f);
		relayUnChai.setScaleY(0.0f);

		animatorBeforeChaiBox = new AnimatorSet();

		//缩放动画，X，Y方向保持一致
		ObjectAnimator obcScaleX = ObjectAnimator.ofFloat(relayUnChai, "scaleX", 0f, 1.1f, 1f);
		ObjectAnimator obcScaleY = ObjectAnimator.ofFloat(relayUnChai, "scaleY", 0f, 1.1f, 1f);
		obcScaleX.setDuration(500);
		obcScaleY.setDuration(500);

		//光变得明亮
		ObjectAnimator obcLight = ObjectAnimator.ofFloat(ivLight, "alpha", 0f, 1f);
		obcLight.setDuration(200);

		//光进行旋转
		ObjectAnimator obcRoter = ObjectAnimator.ofFloat(ivLight, "rotation", 0f, 360f);
		obcRoter.setDuration(3000);
		obcRoter.setRepeatMode(ObjectAnimator.RESTART);
		obcRoter.setInterpolator(new LinearInterpolator());
		obcRoter.setRepeatCount(ValueAnimator.INFINITE);

		ObjectAnimator objectAnimator = tada(constraintLiHe);
		objectAnimator.setInterpolator(new LinearInterpolator());
		objectAnimator.setRepeatMode(ObjectAnimator.RESTART);
		objectAnimator.setRepeatCount(ValueAnimator.INFINITE);


		// Both calls add to the same set: scaling and the light fade start at once, and the
		// rotation begins when the fade ends at 200ms.
		animatorBeforeChaiBox.playTogether(obcScaleX, obcScaleY);
		animatorBeforeChaiBox.playSequentially(obcLight, obcRoter);
		//800毫秒后循环执行宝箱的晃动动画
		animatorBeforeChaiBox.play(objectAnimator).after(800);
		//等待一定的时间时间，然后自动触发展开卡片的动画
		animatorBeforeChaiBox.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
				Logger.i("AlexLin", "onAnimationStart");
				//两秒后开始执行开箱动画
				paddingHandler = new Handler();
				// The 2000ms delay counts from the set's start, not its end. The rotation and
				// wobble repeat forever, so the set never finishes by itself, and onAnimationEnd
				// only follows an explicit end. The Handler binds to the looper of the thread that
				// started the set, which is the dialog's UI thread.
				paddingHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						chaiBoxAnimation();
					}
				}, 2000);

			}

			@Override
			public void onAnimationEnd(Animator animation) {
				Logger.i("AlexLin", "onAnimationEnd");
			}

			@Override
			public void onAnimationCancel(Animator animation) {
				Logger.i("AlexLin", "onAnimationCancel");
			}

			@Override
			public void onAnimationRepeat(Animator animation) {
				Logger.i("AlexLin", "onAnimationRepeat");
			}
		});

		animatorBeforeChaiBox.start();
	}

	/**
	 * Runs from the Handler two seconds after the intro starts. The intro set is not ended here;
	 * only dismiss ends it. The closed box is removed first, then the card-side views are shown,
	 * with the card still at scaleY 0.
	 */
	private void chaiBoxAnimation() {
		relayUnChai.setVisibility(View.GONE);

		animatorChaiBox = new AnimatorSet();

		//开始展开显示卡片
		setVisible(true);


		//下推整个的内容，下推一定的距离
		ObjectAnimator obcdDismiss= ObjectAnimator.ofFloat(contraintD, "translationY", DisplayUtil.dip2px(50));
		// Given a single value, this animator starts from contraintD's current translationY and
		// pushes it 50dp down over 300ms.
		obcdDismiss.setDuration(300);

		//开始卡片从下到上的一个效果
		ObjectAnimator cardAnimator = ObjectAnimator.ofFloat(cardContraint, "scaleY", 0, 1f);
		// The card height scales from 0 to full over 300ms around the 200dp pivot set in onCreate.
		cardAnimator.setDuration(300);

		//卡片渐变的效果
		ObjectAnimator cardAlpha = ObjectAnimator.ofFloat(cardContraint, "alpha", 0, 0.5f, 1f);
		// The three alpha values are spaced evenly, so the card is at 0.5 halfway through the
		// 300ms.
		cardAlpha.setDuration(300);

		//彩带动画
		ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(ivCaiDai, "alpha", 0, 0.5f, 1f);
		objectAnimator.setDuration(300);

		//宝盖旋转，旋转到一个角度
		ObjectAnimator heGaiRotation = ObjectAnimator.ofFloat(ivHeGai, "rotation", 0, 7f);
		// The lid tilts to 7 degrees. It is started 200ms after the rest, so the tilt ends at
		// 500ms, after the 300ms lift has finished.
		heGaiRotation.setDuration(300);

		//宝盖移动
		ObjectAnimator heGaiMove = ObjectAnimator.ofFloat(ivHeGai, "translationY", -DisplayUtil.dip2px(180));
		// The lid moves from its current translationY to 180dp upward, in step with the card
		// growing.
		heGaiMove.setDuration(300);

		//同时播放内容下推、卡片、彩带和宝盖移动的动画
		animatorChaiBox.playTogether(obcdDismiss, cardAnimator, cardAlpha, objectAnimator, heGaiMove);
		//宝盖在两百毫秒后开始旋转
		animatorChaiBox.play(heGaiRotation).after(200);
		//开始播放宝箱的开启动画
		animatorChaiBox.start();


	}

	@Override
	public void dismiss() {
        // super.dismiss runs first. Clearing every pending Handler message then means a dismissal
        // within the first two seconds never reaches chaiBoxAnimation.
        super.dismiss();
		if (paddingHandler != null) {
			paddingHandler.removeCallbacksAndMessages(null);
			paddingHandler = null;
		}
		if (animatorChaiBox != null) {
			// end() jumps running animators to their final values and stops them; nulling the
			// fields makes a second dismiss skip these blocks.
			animatorChaiBox.end();
			animatorChaiBox = null;
		}
		if (animatorBeforeChaiBox != null) {
			animatorBeforeChaiBox.end();
			animatorBeforeChaiBox = null;
		}
	}

	/**
	 * 物品左右晃动动画的播放效果
	 * 晃动距离100dp，晃动时间3000毫秒
	 * @param view {@link View}
	 * @return
	 */
	public static ObjectAnimator nope(View view) {

		// The swing distance is 100dp in pixels, used for both directions.
		int swingPx = DisplayUtil.dip2px(100);
		//构建一个Value容器PropertyValuesHolder
		final Property<View, Float> xProperty = View.TRANSLATION_X;

		// Keyframes alternate between -swingPx and +swingPx at fractions 0.1, 0.26, 0.42, 0.58,
		// 0.74 and 0.9, with 0 at both ends. Over 3000ms the first extreme is reached at 300ms and
		// each later one 480ms after the previous.
		PropertyValuesHolder animatorX = PropertyValuesHolder.ofKeyframe(xProperty,
				Keyframe.ofFloat(0f,		0f),
				Keyframe.ofFloat(.1f,		-swingPx),
				Keyframe.ofFloat(.26f,		swingPx),
				Keyframe.ofFloat(.42f,		-swingPx),
				Keyframe.ofFloat(.58f,		swingPx),
				Keyframe.ofFloat(.74f,		-swingPx),
				Keyframe.ofFloat(.9f,		swingPx),
				Keyframe.ofFloat(1f,		0f));

		return ObjectAnimator.ofPropertyValuesHolder(view, animatorX).setDuration(3000);
	}

	//tada 缩放晃动动画的播放效果
	public static  ObjectAnimator tada(View view) {
		// A shake factor of 1 gives a rotation of plus or minus 3 degrees.
		return tada(view, 1f);
	}

	public static  ObjectAnimator tada(View view, float shakeFactor) {

		// Both scale tracks match: the view shrinks to 0.9 by 10% in, holds to 20%, swells to 1.1
		// by 30%, holds until 90%, then returns to 1.
		PropertyValuesHolder scaleX = PropertyValuesHolder.ofKeyframe(View.SCALE_X,
				Keyframe.ofFloat(0f, 1f),
				Keyframe.ofFloat(.1f, .9f),
				Keyframe.ofFloat(.2f, .9f),
				Keyframe.ofFloat(.3f, 1.1f),
				Keyframe.ofFloat(.4f, 1.1f),
				Keyframe.ofFloat(.5f, 1.1f),
				Keyframe.ofFloat(.6f, 1.1f),
				Keyframe.ofFloat(.7f, 1.1f),
				Keyframe.ofFloat(.8f, 1.1f),
				Keyframe.ofFloat(.9f, 1.1f),
				Keyframe.ofFloat(1f, 1f));

		PropertyValuesHolder scaleY = PropertyValuesHolder.ofKeyframe(View.SCALE_Y,
				Keyframe.ofFloat(0f, 1f),
				Keyframe.ofFloat(.1f, .9f),
				Keyframe.ofFloat(.2f, .9f),
				Keyframe.ofFloat(.3f, 1.1f),
				Keyframe.ofFloat(.4f, 1.1f),
				Keyframe.ofFloat(.5f, 1.1f),
				Keyframe.ofFloat(.6f, 1.1f),
				Keyframe.ofFloat(.7f, 1.1f),
				Keyframe.ofFloat(.8f, 1.1f),
				Keyframe.ofFloat(.9f, 1.1f),
				Keyframe.ofFloat(1f, 1f));

		// After the first 20%, rotation flips between -3 and +3 degrees times shakeFactor at each
		// tenth; e.g. a factor of 2 swings 6 degrees each way. All three tracks start and end at
		// rest, so repeated restarts join without a jump.
		PropertyValuesHolder rotate = PropertyValuesHolder.ofKeyframe(View.ROTATION,
				Keyframe.ofFloat(0f, 0f),
				Keyframe.ofFloat(.1f, -3f * shakeFactor),
				Keyframe.ofFloat(.2f, -3f * shakeFactor),
				Keyframe.ofFloat(.3f, 3f * shakeFactor),
				Keyframe.ofFloat(.4f, -3f * shakeFactor),
				Keyframe.ofFloat(.5f, 3f * shakeFactor),
				Keyframe.ofFloat(.6f, -3f * shakeFactor),
				Keyframe.ofFloat(.7f, 3f * shakeFactor),
				Keyframe.ofFloat(.8f, -3f * shakeFactor),
				Keyframe.ofFloat(.9f, 3f * shakeFactor),
				Keyframe.ofFloat(1f, 0));

		// One full cycle takes 1000ms.
		return ObjectAnimator.ofPropertyValuesHolder(view, scaleX, scaleY, rotate).setDuration(1000);
	}

}
