/*
 * Callback that receives the position of a row's tapped button.
 */
package com.galvatix.listthis;

public interface BtnClickListener {
	public void onBtnClick(int pPosition);
}
