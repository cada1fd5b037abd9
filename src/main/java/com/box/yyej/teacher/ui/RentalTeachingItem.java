/*
 * Shows one rental teaching point in a list row: its first media image, its name, a formatted code
 * from its id, its address, its distance, and its join status. initView inflates the layout, looks
 * up the child views once and sizes the image. setValue then binds a TeachingPoint and calls
 * checkStatus, which picks, based on the join status, whether the status text or the application
 * view is shown.
 */
package com.box.yyej.teacher.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.box.yyej.sqlite.db.TeachingPoint;
import com.box.yyej.teacher.R;
import com.box.yyej.ui.adapter.RecyclerViewAdapter;
import com.pluck.library.utils.ViewTransformUtil;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public class RentalTeachingItem extends RelativeLayout implements RecyclerViewAdapter.RecyclerViewControl<TeachingPoint> {

    private ImageView ivhead;
    private TextView tvdistance;
    private TextView tvaddress;
    private TextView tvcode;
    private TextView tvname;
    public  TextView tvapplication;
    /**
     * The point last bound; checkStatus reads it, so setValue must run before any direct call to
     * checkStatus.
     */
    public TeachingPoint value;
    private TextView tvjoinStatus;

    public RentalTeachingItem(Context context) {
        this(context,null);
    }

    public RentalTeachingItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.item_rental_teaching, this);
        int padding =getResources().getDimensionPixelSize(R.dimen.dp8);
        // The same dp8 padding is applied on all four sides of the row.
        setPadding(padding, padding, padding, padding);

        tvdistance = (TextView) rootView.findViewById(R.id.tv_distance);
        tvaddress = (TextView) rootView.findViewById(R.id.tv_address);
        tvcode = (TextView) rootView.findViewById(R.id.tv_code);
        tvname = (TextView) rootView.findViewById(R.id.tv_name);
        tvapplication = (TextView) rootView.findViewById(R.id.tv_application);
        ivhead = (ImageView) rootView.findViewById(R.id.iv_head);
        tvjoinStatus = (TextView) rootView.findViewById(R.id.tv_joinStatus);

        // The image view is set to 140 by 140 design units through ViewTransformUtil.
        ViewTransformUtil.layoutParams(ivhead,140,140);
    }


    @Override
    public void setValue(TeachingPoint value) {
        this.value = value;
        // Only the first media entry is used; with no media, or an empty URL, the default banner
        // is loaded instead.
        String picUrl="";
        if(value.mediaList!=null&&!value.mediaList.isEmpty()){
            picUrl= value.mediaList.get(0).getUrl();
        }
        RequestCreator requestCreator;
        if(!TextUtils.isEmpty(picUrl)){
            requestCreator = Picasso.with(getContext()).load(picUrl)
                    .placeholder(R.drawable.banner_default)
                    .error(R.drawable.banner_default);
        }else{
            requestCreator = Picasso.with(getContext()).load(R.drawable.banner_default);
        }
        // fit resizes the image to the view's measured size and centerCrop fills it by cropping
        // the overflow.
        requestCreator.fit().centerCrop().into(ivhead);
        tvname.setText(value.getName());
        tvcode.setText(getContext().getResources().getString(R.string.text_fotmat_teaching_code,value.getId()));
        tvaddress.setText(value.getAddress());
        // Distances above 1000 are shown in whole kilometres, cut down rather than rounded: 1850
        // shows as "1km". Exactly 1000 shows as "1000m", and 850.7 shows as "850m".
        if(value.getDistance()>1000.0){
            tvdistance.setText(Double.valueOf(value.getDistance()/1000.0).intValue()+"km");
        }else {
            tvdistance.setText(Double.valueOf(value.getDistance()).intValue()+"m");
        }
        checkStatus();
    }

    /**
     * Status 0 hides the status text and shows the application view. Statuses 1 and 2 show the
     * array entry at that index, in grey and orange, and hide the application view. Any other
     * value changes nothing, so a reused row keeps the visibility it had before. The status array
     * needs at least three entries.
     */
    public void checkStatus(){
        String [] jionStatusArray =getContext().getResources().getStringArray(R.array.join_status_array);
        // 申请状态显示
        switch (value.getJoinStatus()){
            case 0:
                tvjoinStatus.setVisibility(View.GONE);
                tvapplication.setVisibility(View.VISIBLE);
                break;
            case 1:
                tvjoinStatus.setTextColor(Color.parseColor("#999999"));
                tvjoinStatus.setText(jionStatusArray[value.getJoinStatus()]);
                tvjoinStatus.setVisibility(View.VISIBLE);
                tvapplication.setVisibility(View.GONE);
                break;
            case 2:
                tvjoinStatus.setTextColor(Color.parseColor("#ff9900"));
                tvjoinStatus.setText(jionStatusArray[value.getJoinStatus()]);
                tvjoinStatus.setVisibility(View.VISIBLE);
                tvapplication.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }
}
