package com.box.yyej.data;

import android.os.Parcel;

/**
 * A push as the screens in front are told about it (see
 * {@link com.box.base.message.PushReceiveListener}); the push itself is
 * {@link com.box.yyej.sqlite.db.Push}. A push carries the action it opens.
 */
public class Push extends Action {

	public Push() {
	}

	protected Push(Parcel in) {
		super(in);
	}

	public static final Creator<Push> CREATOR = new Creator<Push>() {
		@Override
		public Push createFromParcel(Parcel in) {
			return new Push(in);
		}

		@Override
		public Push[] newArray(int size) {
			return new Push[size];
		}
	};
}
