/*
 * Hosts a TouchMatrix view with four HTML text lines and a back button, and relays its events to
 * one static listener. The listener must be set through setTouchMatrixEventListener before the
 * activity is created, because onCreate hands it to the view and then fires
 * onTouchMatrixWillShown. Other code reaches the running screen through getInstance to set its
 * texts or show errors. Closing the screen reports onTouchFinished(1, ""), unless a link click has
 * already ended it.
 */
package com.drarevio;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.drarevio.ui.TouchMatrix;
import com.drarevio.utils.ResourceHelper;

import java.util.ArrayList;

public class TouchMatrixActivity extends Activity{
	Button btnBack;
	TouchMatrix touchMatrix;
	TextView txtTitle;
	TextView txtTip;
	TextView txtMessage;
	TextView txtFooter;
	/**
	 * Set in onCreate to the most recently created activity, and nothing in this class resets it.
	 */
	static TouchMatrixActivity instance;
	/**
	 * Static, so every instance shares one listener. It is read in onCreate, in finish and when a
	 * link is clicked.
	 */
	static TouchMatrix.TouchMatrixEventListener touchMatrixEventListener;
	/**
	 * A link click sets this to true so that the finish it triggers does not also report a cancel.
	 */
	boolean skipUserCancelCallback = false;
	
	public static TouchMatrixActivity getInstance(){
		return instance;
	}
	public static void setTouchMatrixEventListener(TouchMatrix.TouchMatrixEventListener listener){
		touchMatrixEventListener = listener;
	}
	/**
	 * Every close that goes through finish, including the back button, reports code 1 with empty
	 * text, unless skipUserCancelCallback is set.
	 */
	public void finish(){
		super.finish();
		if(touchMatrixEventListener != null){
			if(!skipUserCancelCallback)
				touchMatrixEventListener.onTouchFinished(1, "");
		}
	}
	/**
	 * Treats an HTML img source as the name of a drawable resource in this package and returns
	 * null for names that don't resolve. A positive height gives a square box, so a 48-pixel-tall
	 * TextView draws the icon at 48x48. Before layout, getHeight() is 0, so the drawable's
	 * intrinsic size is used instead.
	 */
	Drawable getIconForHtmlText(String name, int height){
		int id = getResources().getIdentifier(name, "drawable", getPackageName());
        if(id==0){
        	return null;
        }

        Drawable d = getResources().getDrawable(id);
				
        if(d==null){
            return null;
        }
		if (height > 0)
			d.setBounds(0, 0, height, height);
		else
        	d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		return d;
	}
	void replaceURLSpan(){
		
	}
	// Replaces URL spans so that link clicks are reported to the listener
	void observeUrlClick(final TextView textView){
		class TempSpanObject{
			public int Start;
	        public int End;
	        public int Flags;
	        public Object Span;
	        final TouchMatrixActivity activity;
	        TempSpanObject(TouchMatrixActivity parent){
	        	activity = parent;
	        }
	        
		}
		// Each span's range and flags are recorded first, then all spans are removed and re-added.
		// This way each replacement URLSpan keeps the original's position, and other spans come
		// back unchanged.
		ArrayList<TempSpanObject> list = new ArrayList<TempSpanObject>();
		CharSequence csq = textView.getText();
		if(csq instanceof Spannable){
			Spannable s = (Spannable)csq;  
	        Object[] spans = s.getSpans(0, csq.length(), Object.class);  
	        for(Object span  : spans){
	        	TempSpanObject tmp = new TempSpanObject(this);
	        	tmp.Start = s.getSpanStart(span);
	        	tmp.End = s.getSpanEnd(span);
	        	tmp.Flags = s.getSpanFlags(span);
	        	if(span instanceof URLSpan){
	        		// The override keeps the URL but never calls the default onClick, so with no
	        		// listener set a click does nothing.
	        		tmp.Span = new URLSpan(((URLSpan) span).getURL()){
			        	public void onClick(View view) {
			        		if(touchMatrixEventListener != null){
			        			// The flag is set before finish so that finish skips
			        			// onTouchFinished, and the listener then gets only onLinkClick
			        			// with the URL.
			        			skipUserCancelCallback = true;
			        			finish();
			        			touchMatrixEventListener.onLinkClick(this.getURL());	
			        		}		        		
			            }
			        };
	        	}
	        	else{
	        		tmp.Span = span;
	        	}
	        	list.add(tmp);
	        }
	        for(Object span : spans){
	        	s.removeSpan(span);
	        }
	        for(TempSpanObject span : list){
	        	s.setSpan(span.Span, span.Start, span.End, span.Flags);
	        }
		}
		
		textView.invalidate();
	}
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(ResourceHelper.getId(this, "R.layout.youyun_activity_touch_matrix"));
		instance = this;
		touchMatrix = (TouchMatrix)findViewById(ResourceHelper.getId(this, "R.id.touch_matrix"));
		// The listener is read once here, so setting a different one later does not reach this
		// view.
		touchMatrix.setTouchMatrixEventListener(touchMatrixEventListener);
		btnBack = (Button)findViewById(ResourceHelper.getId(this, "R.id.btn_back"));
		txtTitle = (TextView)findViewById(ResourceHelper.getId(this, "R.id.txt_title"));	
		// LinkMovementMethod is what lets the spans in the text receive clicks, so it is needed
		// for the overridden URLSpan onClick to run.
		txtTitle.setMovementMethod(LinkMovementMethod.getInstance());
		txtTip = (TextView)findViewById(ResourceHelper.getId(this, "R.id.txt_tip"));
		txtTip.setMovementMethod(LinkMovementMethod.getInstance());
		txtMessage = (TextView)findViewById(ResourceHelper.getId(this, "R.id.txt_message"));
		txtMessage.setMovementMethod(LinkMovementMethod.getInstance());
		txtFooter = (TextView)findViewById(ResourceHelper.getId(this, "R.id.txt_footer"));
		txtFooter.setMovementMethod(LinkMovementMethod.getInstance());
		btnBack.setOnClickListener(new View.OnClickListener(){
			
			public void onClick(View v) {
				TouchMatrixActivity.this.finish();
				
				
			}
			
		});
		
		
		if(touchMatrixEventListener != null)
			touchMatrixEventListener.onTouchMatrixWillShown();
	}
	public void showError(String title, String message){  
	    Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}  
	public void showPasswordErrorMark(){
		touchMatrix.showPasswordErrorMark();
	}
	public void showBackButton(boolean shown){
		btnBack.setVisibility(shown?View.VISIBLE:View.GONE);
	}
	public void setTitle(String title){
		// Each text setter parses its HTML, sizes images to its own TextView's current height, and
		// then rewraps the links through observeUrlClick.
		txtTitle.setText(Html.fromHtml(title, new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String name) {
                return TouchMatrixActivity.this.getIconForHtmlText(name, TouchMatrixActivity.this.txtTitle.getHeight());
            }
        }, null));
		observeUrlClick(txtTitle);
	}
	public void setTip(String tip){
		txtTip.setText(Html.fromHtml(tip, new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String name) {
                return TouchMatrixActivity.this.getIconForHtmlText(name, TouchMatrixActivity.this.txtTip.getHeight());
            }
        }, null));
		observeUrlClick(txtTip);
	}
	public void setMessage(String message){
		txtMessage.setText(Html.fromHtml(message, new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String name) {
                return TouchMatrixActivity.this.getIconForHtmlText(name, TouchMatrixActivity.this.txtMessage.getHeight());
            }
        }, null));
		observeUrlClick(txtMessage);
	}
	public void setFooter(String footer){
		txtFooter.setText(Html.fromHtml(footer, new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String name) {
                return TouchMatrixActivity.this.getIconForHtmlText(name, TouchMatrixActivity.this.txtFooter.getHeight());
            }
        }, null));
		observeUrlClick(txtFooter);
	}
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While the back button is hidden, the back key is consumed so the user cannot leave the
		// screen. Otherwise the default handling runs.
		if (keyCode == KeyEvent.KEYCODE_BACK && btnBack.getVisibility()!=View.VISIBLE) 
			return true;
		else
			return super.onKeyDown(keyCode, event);
	}
}
