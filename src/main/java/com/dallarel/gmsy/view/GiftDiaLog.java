/*
 * Shows the code given at construction. Copy passes it to Utils.copy and closes the dialog, and
 * close only dismisses. giftCode is read only in onCreate and the copy handler.
 */
package com.dallarel.gmsy.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dallarel.gmsy.R;
import com.dallarel.gmsy.tools.Utils;

/**
 * 领取礼包成功后显示礼包码，可复制。
 */
public class GiftDiaLog extends Dialog {

	private String giftCode;

	public GiftDiaLog(Context context, int theme, String giftCode) {
		super(context, theme);
		this.giftCode = giftCode;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_gift_code);
		// The layout must provide gift_code, gift_code_copy and gift_code_close; each lookup is
		// used without a null check.
		TextView code = (TextView) findViewById(R.id.gift_code);
		code.setText(giftCode);
		findViewById(R.id.gift_code_copy).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 复制到剪贴板（Utils.copy 会提示“复制完成”）
				Utils.copy(giftCode);
				dismiss();
			}
		});
		findViewById(R.id.gift_code_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
}
