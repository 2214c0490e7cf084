/*
 * Shows the terms notice in an untitled dialog inflated from dialog_terms, with a transparent
 * window background so only the layout's own drawing shows. It uses AppInfo's Context and needs
 * the views txt_dialog_message and btn_ok in that layout. Unlike ActionMenu.showAgreement,
 * pressing OK only dismisses the dialog and stores nothing.
 */
package com.dorvano.utils;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.dorvano.commons.R;

public class CustomDialog {
	public static void showTermsPopup(){
		Dialog dialog = new Dialog(AppInfo.getContext());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LayoutInflater inflater= (LayoutInflater)AppInfo.getContext().getSystemService(android.content.Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.dialog_terms, null, false);
		// A touch outside does not close it, but the back key still can, since cancelable is left
		// at its default.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(view);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		TextView txtMessage = (TextView) dialog.findViewById(R.id.txt_dialog_message);
		// "AFT" models get text without links that points the user to the menu instead.
		if(!android.os.Build.MODEL.startsWith("AFT"))
			txtMessage.setText(Html.fromHtml("By using this app, You agree to our <a href='http://northwind.example/Terms.html'>Terms of Service</a> and <a href = 'http://northwind.example/Mobile_Privacy_Policy.htm'>Privacy Policy</a>"));	
		else{					
			txtMessage.setText(Html.fromHtml("By using this app, You agree to our Terms of Service and Privacy Policy. Terms of Service and Privacy Policy are available in Menu."));	
		}
		txtMessage.setMovementMethod(LinkMovementMethod.getInstance());
		txtMessage.setClickable(true);
		Button btnOk = (Button) dialog.findViewById(R.id.btn_ok);
		btnOk.setOnClickListener(new View.OnClickListener() {	
            @Override
            public void onClick(View v) {
               // The anonymous listener captures the local dialog, which works because it is
               // effectively final.
               dialog.dismiss();
            }
        });
		dialog.show();
	}
}
