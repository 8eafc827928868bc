/*
 * Makes a link span inside a TextView pressable and not underlined, and opens a screen chosen by
 * the url's scheme. onTouch tracks the pressed state across down, up and cancel events.
 * updateDrawState paints in the pressed or normal color according to that state. An up event goes
 * through handleClick to onClick, which dispatches on the url prefix.
 */
package com.elbevik.me.text.span;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.ParcelableSpan;
import android.text.TextPaint;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.elbevik.me.ProfileActivity;
import com.elbevik.me.R;
import com.elbevik.me.ReaderActivity;
import com.elbevik.me.TopicActivity;

public class MyURLSpan extends URLSpan implements ParcelableSpan,
		View.OnLongClickListener, SpanTouchListener {

	private int linkColor;
	private int pressedColor;
	private boolean pressed = false;
	private boolean clickable = true;
	
	public MyURLSpan(Context context, String url) {
		super(url);
		
		// Both colors are read once, at construction, and the span keeps them for its whole life.
		linkColor = context.getResources().getColor(R.color.tweet_hightlight);
		pressedColor = context.getResources().getColor(R.color.url_pressed);
	}

	@Override
	public int getSpanTypeId() {
		return super.getSpanTypeId();
	}

	@Override
	public boolean onLongClick(View v) {
		return false;
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		if (pressed) {
			ds.setColor(pressedColor);	
		} else {
			ds.setColor(linkColor);
		}
		// The underline is off in every state, so only the color marks the link.
		ds.setUnderlineText(false);
	}
	
    @Override
    public boolean onTouch(MotionEvent event, TextView widget) {
        boolean ret = false;

        // While clickable, every event is consumed, moves included, so the widget does not handle
        // them itself; otherwise false lets them pass. clickable starts true and nothing here
        // changes it.
        if (clickable) {
	        if (event.getAction() == MotionEvent.ACTION_DOWN) {
	        	pressed = true;
	        } else if (event.getAction() == MotionEvent.ACTION_UP) {
	        	pressed = false;
	        	handleClick(widget);
	        } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
	        	pressed = false;
	        }
	        
			// Redraws so that updateDrawState picks up the new pressed flag.
			widget.invalidate();
	        
	        ret = true;
        }
        
        return ret;
    }


	public void handleClick(TextView widget) {
		onClick(widget);
	}


	@Override
	public void onClick(View widget) {
		String url = getURL();
		Uri uri = Uri.parse(url);
		Context context = widget.getContext();
		
		// Web links open inside ReaderActivity and are passed as the "extra_url" extra. Like the
		// other two starts, it needs FLAG_ACTIVITY_NEW_TASK: list rows may hold the application context.
		if (url.startsWith("http://") || url.startsWith("https://")) {
			Intent i = new Intent(context, ReaderActivity.class);
			i.putExtra("extra_url", url);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(i);
		} else if (url.startsWith("com.elbevik.me.mention://")) {
			String user = url.substring(url.indexOf("@") + 1);
			ProfileActivity.start(context, user);
		} else if (url.startsWith("com.elbevik.me.topic://")) {
			String topic = url.substring(url.indexOf("#"));
			TopicActivity.start(context, topic);
		}
	}
}
