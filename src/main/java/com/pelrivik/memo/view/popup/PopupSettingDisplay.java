/*
 * Shows a settings popup for how memos are displayed and writes each choice straight to the app's
 * stored preferences through the data manager of MApp. onCreate binds the views, attaches the
 * click handlers, then reads every preference once to set each button's label or check image. Each
 * handler reads or cycles a value, saves it at once, updates its own control, and usually raises
 * is_refresh plus a change flag such as font_changed. On leaving by the back button or the Back
 * key, exitSetting turns is_refresh into RESULT_OK or RESULT_CANCELED for the activity that opened
 * this one.
 */
package com.pelrivik.memo.view.popup;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelrivik.memo.MApp;
import com.pelrivik.memo.R;
import com.pelrivik.memo.manager.Definition;
import com.pelrivik.memo.manager.RecycleUtils;
import com.pelrivik.memo.view.activity.BackgroundActivity;
import com.pelrivik.memo.view.activity.BaseActivity;

public class PopupSettingDisplay extends BaseActivity {

	/**
	 * Set by every handler except the vibration toggle; exitSetting reads it to choose the result
	 * code, so a visit that only changes vibration ends with RESULT_CANCELED.
	 */
	boolean is_refresh = false;
	boolean view_divider = false;
	boolean view_time = false;
	boolean vibrate = false;
	boolean complete_line = false;
	/**
	 * These fields cache preference values; the summary, font size and font handlers step from the
	 * cached value, while the other toggles read the preference again on each click.
	 */
	int text_alignment = 0;
	int text_size = 0;
	int memo_summary = 0;
	int selectedFont;
	
	// For View
	TextView textTitle, textFont, textFontSize, textAlignment, textSummary, textCreateTime, textLineView, textVibrate, textBackground, textCompleteLine;
	Button btnBack, btnFont, btnFontSize, btnAlignment, btnSummary;
	ImageView btnCreateTime, btnLineView, btnVibrate, btnCompleteLine;
	
	RelativeLayout layoutBackground;
	RelativeLayout layoutCreateTime;
	RelativeLayout layoutLineView;
	RelativeLayout layoutVibrate;
	RelativeLayout layoutCompleteLine;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// initView must run before setBtnClickListener and before the preference reads below,
		// since both dereference the view fields it assigns.
		setContentView(R.layout.popup_setting_display);

		/* Initialize View */
		initView();
		
		/* Set OnClick Listeners */
		setBtnClickListener();
		
		// Text Size
		text_size = MApp.getMAppContext().getDataManager().getPrefInteger("selected_font_size", 1);
		if(text_size == 0)
		{
			btnFontSize.setText(R.string.display_menu_font_size_small);
		}
		else if(text_size == 1)
		{
			btnFontSize.setText(R.string.display_menu_font_size_normal);
		}
		else
		{
			btnFontSize.setText(R.string.display_menu_font_size_big);
		}
		
		// Text Alignment
		text_alignment = MApp.getMAppContext().getDataManager().getPrefInteger("text_alignment", 0);
		// Only 0 shows center; any other stored value shows the left label.
		if(text_alignment == 0)
		{
			btnAlignment.setText(R.string.display_menu_alignment_center);
		}
		else
		{
			btnAlignment.setText(R.string.display_menu_alignment_left);
		}
		
		// Text Summary
		memo_summary = MApp.getMAppContext().getDataManager().getPrefInteger("memo_summary", 0);
		// A stored 0 shows no summary, 1 shows the 5 label, and any other value shows the 10
		// label.
		if(memo_summary == 0)
		{
			btnSummary.setText(R.string.display_menu_summary_no);
		}
		else if(memo_summary == 1)
		{
			btnSummary.setText(R.string.display_menu_summary_5);
		}
		else
		{
			btnSummary.setText(R.string.display_menu_summary_10);
		}
		
		// Create Time
		view_time = MApp.getMAppContext().getDataManager().getPrefBoolean("view_time", false);
		if(view_time)
		{
			btnCreateTime.setImageResource(R.drawable.todo_input_check);
		}
		else
		{
			btnCreateTime.setImageResource(R.drawable.todo_input_uncheck);
		}
		
		// Complete Line
		complete_line = MApp.getMAppContext().getDataManager().getPrefBoolean("complete_line", true);
		if(complete_line)
		{
			btnCompleteLine.setImageResource(R.drawable.todo_input_check);
		}
		else
		{
			btnCompleteLine.setImageResource(R.drawable.todo_input_uncheck);
		}
		
		// Vibration
		vibrate = MApp.getMAppContext().getDataManager().getPrefBoolean("vibration", true);
		if(vibrate)
		{
			btnVibrate.setImageResource(R.drawable.todo_input_check);
		}
		else
		{
			btnVibrate.setImageResource(R.drawable.todo_input_uncheck);
		}
		
		// Line View
		view_divider = MApp.getMAppContext().getDataManager().getPrefBoolean("view_divider", true);
		if(view_divider)
		{
			btnLineView.setImageResource(R.drawable.todo_input_check);
		}
		else
		{
			btnLineView.setImageResource(R.drawable.todo_input_uncheck);
		}
		
		// Font
		selectedFont = MApp.getMAppContext().getDataManager().getPrefInteger("selected_font", Definition.FONT_NOTO);
		// Any value matching none of the Definition constants shows the same label as FONT_NOTO,
		// which is also the default when nothing is stored.
		if(selectedFont == Definition.FONT_NOTO)
		{
			btnFont.setText(R.string.display_menu_font_noto);
		}
		else if(selectedFont == Definition.FONT_MYUNGJO)
		{
			btnFont.setText(R.string.display_menu_font_gungseo);
		}
		else if(selectedFont == Definition.FONT_HANNA)
		{
			btnFont.setText(R.string.display_menu_font_hanna);
		}
		else if(selectedFont == Definition.FONT_YEONSUNG)
		{
			btnFont.setText(R.string.display_menu_font_yeonsung);
		}
		else if(selectedFont == Definition.FONT_JUA)
		{
			btnFont.setText(R.string.display_menu_font_jua);
		}
		else if(selectedFont == Definition.FONT_DOHYUN)
		{
			btnFont.setText(R.string.display_menu_font_dohyun);
		}
		else if(selectedFont == Definition.FONT_GODO)
		{
			btnFont.setText(R.string.display_menu_font_godo);
		}
		else if(selectedFont == Definition.FONT_JALNAN)
		{
			btnFont.setText(R.string.display_menu_font_jalnan);
		}
		else
		{
			btnFont.setText(R.string.display_menu_font_noto);
		}
		
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		
		// Walks the whole view tree from the window's decor view so RecycleUtils can release it,
		// then only requests a garbage collection; the runtime may ignore it.
		RecycleUtils.recursiveRecycle(getWindow().getDecorView());
		System.gc();
	}
	
	@Override
	public void finish() {
		super.finish();
		// Applies no enter animation and fades this popup out; it runs for every finish, including
		// the one in exitSetting.
		overridePendingTransition(0, R.anim.fade_out);
	}
	
	private void initView() {
		/* Initialize TextViews*/
		textTitle = findViewById(R.id.textTitle);
		textFont = findViewById(R.id.textFont);
		textFontSize = findViewById(R.id.textFontSize);
		textAlignment = findViewById(R.id.textAlignment);
		textSummary = findViewById(R.id.textSummary);
		textCreateTime = findViewById(R.id.textCreateTime);
		textLineView = findViewById(R.id.textLineView);
		textVibrate = findViewById(R.id.textVibrate);
		textBackground = findViewById(R.id.textBackground);
		textCompleteLine = findViewById(R.id.textCompleteLine);
		
		/* Initialize Buttons */
		btnBack = findViewById(R.id.btnBack);
		btnFont = findViewById(R.id.btnFont);
		btnFontSize = findViewById(R.id.btnFontSize);
		btnAlignment = findViewById(R.id.btnAlignment);
		btnSummary = findViewById(R.id.btnSummary);
		btnCreateTime = findViewById(R.id.btnCreateTime);
		btnLineView = findViewById(R.id.btnLineView);
		btnVibrate = findViewById(R.id.btnVibrate);
		btnCompleteLine = findViewById(R.id.btnCompleteLine);
		
		/* Initialize Layouts */
		layoutCreateTime = findViewById(R.id.layoutCreateTime);
		layoutLineView = findViewById(R.id.layoutLineView);
		layoutVibrate = findViewById(R.id.layoutVibrate);
		layoutBackground = findViewById(R.id.layoutBackground);
		layoutCompleteLine = findViewById(R.id.layoutCompleteLine);
		
		/* Set Fonts */
		MApp.getMAppContext().setNormalFontToView(
				textTitle, textFont, textFontSize,
				textAlignment, textSummary, textCreateTime,
				textLineView, textVibrate, btnFont,
				btnFontSize, btnAlignment, btnSummary,
				textBackground, textCompleteLine);
	}
	
	public void exitSetting() {
		// The opener receives RESULT_OK only if a handler set is_refresh during this visit;
		// preferences are already saved either way, since each handler writes at once.
		if(is_refresh)
		{
			setResult(RESULT_OK);
		}
		else
		{
			setResult(RESULT_CANCELED);
		}
		finish();
	}
	
	private void setBtnClickListener() {
		btnBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				exitSetting();
			}
		});
		
		// is_refresh and background_change are set before BackgroundActivity opens, so they stay
		// true even if the user leaves that screen without choosing anything.
		layoutBackground.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				is_refresh = true;

				MApp.getMAppContext().getDataManager().setPrefBoolean("background_change", true);
				
				moveToActivityForResult(BackgroundActivity.class, Definition.REQ_BACKGROUND_ACTIVITY);
			}
		});
		
		btnAlignment.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				is_refresh = true;
				
				// Reads the stored value instead of the cached field, so the toggle follows the
				// preference even if something else changed it; 0 becomes 1 (left) and any other
				// value becomes 0 (center).
				text_alignment = MApp.getMAppContext().getDataManager().getPrefInteger("text_alignment", 0);
				if(text_alignment == 0)
				{
					MApp.getMAppContext().getDataManager().setPrefInteger("text_alignment", 1);
					btnAlignment.setText(R.string.display_menu_alignment_left);
				}
				else
				{
					MApp.getMAppContext().getDataManager().setPrefInteger("text_alignment", 0);
					btnAlignment.setText(R.string.display_menu_alignment_center);
				}
				
				// alignment_changed is raised on every click, even when two clicks return the
				// alignment to where it started.
				MApp.getMAppContext().getDataManager().setPrefBoolean("alignment_changed", true);
			}
		});
		
		layoutCreateTime.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				is_refresh = true;
				
				// Flips the stored boolean: true becomes false with the unchecked image, false
				// becomes true with the checked image; no change flag besides is_refresh is set.
				view_time = MApp.getMAppContext().getDataManager().getPrefBoolean("view_time", false);
				if(view_time)
				{
					MApp.getMAppContext().getDataManager().setPrefBoolean("view_time", false);
					btnCreateTime.setImageResource(R.drawable.todo_input_uncheck);
				}
				else
				{
					MApp.getMAppContext().getDataManager().setPrefBoolean("view_time", true);
					btnCreateTime.setImageResource(R.drawable.todo_input_check);
				}
			}
		});
		
		layoutLineView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				is_refresh = true;
				
				// Same flip as the creation-time toggle, but this one also raises
				// alignment_changed.
				view_divider = MApp.getMAppContext().getDataManager().getPrefBoolean("view_divider", true);
				if(view_divider)
				{
					MApp.getMAppContext().getDataManager().setPrefBoolean("view_divider", false);
					btnLineView.setImageResource(R.drawable.todo_input_uncheck);
				}
				else
				{
					MApp.getMAppContext().getDataManager().setPrefBoolean("view_divider", true);
					btnLineView.setImageResource(R.drawable.todo_input_check);
				}
				
				MApp.getMAppContext().getDataManager().setPrefBoolean("alignment_changed", true);
			}
		});
		
		layoutCompleteLine.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				is_refresh = true;
				
				// Flips complete_line and, like the line-view toggle, raises alignment_changed.
				complete_line = MApp.getMAppContext().getDataManager().getPrefBoolean("complete_line", true);
				if(complete_line)
				{
					MApp.getMAppContext().getDataManager().setPrefBoolean("complete_line", false);
					btnCompleteLine.setImageResource(R.drawable.todo_input_uncheck);
				}
				else
				{
					MApp.getMAppContext().getDataManager().setPrefBoolean("complete_line", true);
					btnCompleteLine.setImageResource(R.drawable.todo_input_check);
				}
				
				MApp.getMAppContext().getDataManager().setPrefBoolean("alignment_changed", true);
			}
		});
		
		layoutVibrate.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Flips vibration and updates its image but leaves is_refresh and every change
				// flag untouched.
				vibrate = MApp.getMAppContext().getDataManager().getPrefBoolean("vibration", true);
				if(vibrate)
				{
					MApp.getMAppContext().getDataManager().setPrefBoolean("vibration", false);
					btnVibrate.setImageResource(R.drawable.todo_input_uncheck);
				}
				else
				{
					MApp.getMAppContext().getDataManager().setPrefBoolean("vibration", true);
					btnVibrate.setImageResource(R.drawable.todo_input_check);
				}
			}
		});
		
		btnSummary.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				is_refresh = true;
				
				// Cycles 0 to 1 to 2 and back to 0 from the cached field; any other value, such as
				// 5, goes to 0 through the else branch.
				if(memo_summary == 0)
				{
					memo_summary = 1;
					MApp.getMAppContext().getDataManager().setPrefInteger("memo_summary", 1);
					btnSummary.setText(R.string.display_menu_summary_5);
				}
				else if(memo_summary == 1)
				{
					memo_summary = 2;
					MApp.getMAppContext().getDataManager().setPrefInteger("memo_summary", 2);
					btnSummary.setText(R.string.display_menu_summary_10);
				}
				else
				{
					memo_summary = 0;
					MApp.getMAppContext().getDataManager().setPrefInteger("memo_summary", 0);
					btnSummary.setText(R.string.display_menu_summary_no);
				}
			}
		});
		
		btnFontSize.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				is_refresh = true;
				
				// Cycles small 0, normal 1 and big 2 in that order, so from the default 1 one
				// click saves 2 and shows big.
				if(text_size == 0)
				{
					text_size = 1;
					MApp.getMAppContext().getDataManager().setPrefInteger("selected_font_size", 1);
					btnFontSize.setText(R.string.display_menu_font_size_normal);
				}
				else if(text_size == 1)
				{
					text_size = 2;
					MApp.getMAppContext().getDataManager().setPrefInteger("selected_font_size", 2);
					btnFontSize.setText(R.string.display_menu_font_size_big);
				}
				else
				{
					text_size = 0;
					MApp.getMAppContext().getDataManager().setPrefInteger("selected_font_size", 0);
					btnFontSize.setText(R.string.display_menu_font_size_small);
				}
			}
		});
		
		btnFont.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				is_refresh = true;
				
				// Steps through the Definition font constants in a fixed order and wraps from
				// FONT_JALNAN, or from any unknown value, back to FONT_NOTO; the cached field gets
				// a literal index while the preference gets the constant.
				if(selectedFont == Definition.FONT_NOTO)
				{
					selectedFont = 1;
					MApp.getMAppContext().getDataManager().setPrefInteger("selected_font", Definition.FONT_MYUNGJO);
					btnFont.setText(R.string.display_menu_font_gungseo);
				}
				else if(selectedFont == Definition.FONT_MYUNGJO)
				{
					selectedFont = 2;
					MApp.getMAppContext().getDataManager().setPrefInteger("selected_font", Definition.FONT_HANNA);
					btnFont.setText(R.string.display_menu_font_hanna);
				}
				else if(selectedFont == Definition.FONT_HANNA)
				{
					selectedFont = 3;
					MApp.getMAppContext().getDataManager().setPrefInteger("selected_font", Definition.FONT_YEONSUNG);
					btnFont.setText(R.string.display_menu_font_yeonsung);
				}
				else if(selectedFont == Definition.FONT_YEONSUNG)
				{
					selectedFont = 4;
					MApp.getMAppContext().getDataManager().setPrefInteger("selected_font", Definition.FONT_JUA);
					btnFont.setText(R.string.display_menu_font_jua);
				}
				else if(selectedFont == Definition.FONT_JUA)
				{
					selectedFont = 5;
					MApp.getMAppContext().getDataManager().setPrefInteger("selected_font", Definition.FONT_DOHYUN);
					btnFont.setText(R.string.display_menu_font_dohyun);
				}
				else if(selectedFont == Definition.FONT_DOHYUN)
				{
					selectedFont = 6;
					MApp.getMAppContext().getDataManager().setPrefInteger("selected_font", Definition.FONT_GODO);
					btnFont.setText(R.string.display_menu_font_godo);
				}
				else if(selectedFont == Definition.FONT_GODO)
				{
					selectedFont = 7;
					MApp.getMAppContext().getDataManager().setPrefInteger("selected_font", Definition.FONT_JALNAN);
					btnFont.setText(R.string.display_menu_font_jalnan);
				}
				else
				{
					selectedFont = 0;
					MApp.getMAppContext().getDataManager().setPrefInteger("selected_font", Definition.FONT_NOTO);
					btnFont.setText(R.string.display_menu_font_noto);
				}
				
				// The base font is rebuilt from the new preference first, then reapplied to this
				// popup's text views, so the popup itself switches font at once.
				MApp.getMAppContext().setBaseFont();
				MApp.getMAppContext().setNormalFontToView(
						textTitle, textFont, textFontSize,
						textAlignment, textSummary, textCreateTime,
						textLineView, textVibrate, btnFont,
						btnFontSize, btnAlignment, btnSummary,
						textBackground, textCompleteLine);
				// font_changed stays true after a later click that wraps back to the starting
				// font.
				MApp.getMAppContext().getDataManager().setPrefBoolean("font_changed", true);
				
				Toast.makeText(PopupSettingDisplay.this, getString(R.string.display_menu_font_complete), Toast.LENGTH_SHORT).show();
			}
		});
		
	}

	public void moveToActivityForResult(Class activity, int requestCode) {
		Intent intent = new Intent(this, activity);
		// CLEAR_TOP with SINGLE_TOP reuses an existing instance of the target in the task, and
		// NO_USER_ACTION keeps this launch from counting as a user leaving this screen.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP|Intent.FLAG_ACTIVITY_NO_USER_ACTION);
		startActivityForResult(intent, requestCode);
		// Fades the new screen in with no exit animation here, mirroring the fade out in finish.
		overridePendingTransition(R.anim.fade_in, 0);
	}
	
	public void moveToPopupActivity(String title, String msg, String first, String second, int requestCode) {
		// PopupSelection reads the title, message and two button labels from the four extras keys
		// set below; the answer comes back under requestCode.
		Intent intent = new Intent(this, PopupSelection.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP|Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        intent.putExtra("PopupTitle", title);
        intent.putExtra("PopupMessage", msg);
        intent.putExtra("PopupFirstButton", first);
        intent.putExtra("PopupSecondButton", second);
        startActivityForResult(intent, requestCode);
        overridePendingTransition(R.anim.fade_in, 0);
	}
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handled on ACTION_DOWN and returns true so the default back handling does not
        // also finish this activity, which would skip setting the result in exitSetting.
        if(event.getAction() == KeyEvent.ACTION_DOWN){
            switch(keyCode){
            case KeyEvent.KEYCODE_BACK:
            	exitSetting();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
	
}
