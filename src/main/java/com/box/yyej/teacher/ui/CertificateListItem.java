/*
 * List row for one Certificate: its picture is loaded through Picasso into a round image, its
 * content goes into the name text, and its status picks one of three status icons.
 */
package com.box.yyej.teacher.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.box.yyej.sqlite.db.Certificate;
import com.box.yyej.teacher.R;
import com.box.yyej.ui.RoundImageView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ImgViewInject;
import com.lidroid.xutils.view.annotation.MarginsInject;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public class CertificateListItem extends RelativeLayout {
	@ViewInject(id=R.id.parentRL, height=156)
	private RelativeLayout parentRL;
	
	@MarginsInject(left=34)
	@ViewInject(id=R.id.iconIV, width=112, height=112)
	private RoundImageView iconIV;
	
	@MarginsInject(left=16, right=16)
	@ViewInject(id=R.id.nameTV)
	private TextView nameTV;
	
	@MarginsInject(right=34)
	@ViewInject(id=R.id.checkIV, width=150, height=100)
	private ImageView checkIV;
	
	@ImgViewInject(id=R.id.arrowIV,src=R.drawable.btn_arrow)
	@MarginsInject(right=34)
	private ImageView arrowIV;
			
	private Certificate certificate;
	
	public Certificate getCertificate() {
		return certificate;
	}

	public void setCertificate(Certificate certificate) {
		// A null certificate is ignored, leaving the row as it was.
		if (certificate!=null) {
            this.certificate = certificate;
            RequestCreator rc;
            // A non-empty URL loads with the upload drawable as both placeholder and error image;
            // a missing URL loads that drawable directly.
            if (certificate != null && !TextUtils.isEmpty(certificate.getPicUrl())) {
                rc = Picasso.with(getContext()).load(certificate.getPicUrl())
                        .placeholder(R.drawable.btn_img_upload)
                        .error(R.drawable.btn_img_upload);
            } else {
                rc = Picasso.with(getContext()).load(R.drawable.btn_img_upload);
            }
            rc.into(iconIV);
            nameTV.setText(this.certificate.getContent());
           
            // Status 0 shows status_3, 1 shows status_1 and 2 shows status_2; any other value
            // leaves the previous icon in checkIV.
            switch (this.certificate.getStatus()) {
                case 0:
                    checkIV.setImageResource(R.drawable.list_icon_status_3);
                    break;
                case 1:
                    checkIV.setImageResource(R.drawable.list_icon_status_1);
                    break;
                case 2:
                    checkIV.setImageResource(R.drawable.list_icon_status_2);
                    break;
            }
		}
	}

	public CertificateListItem(Context context) {
		super(context);
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.item_certificate_list, this);
		// Injection must follow the inflate, because setCertificate uses the injected views.
		ViewUtils.inject(this);
	}
}
