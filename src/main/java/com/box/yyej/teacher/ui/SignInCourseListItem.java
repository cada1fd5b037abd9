/*
 * A grid card for one student's lessons awaiting sign-in, showing avatar, name, subject and the
 * count of lessons not yet signed in. The constructor inflates item_sign_in_course_list and
 * injects the fields with their sizes and margins. setValue binds a LessonTable, loading the
 * student's head image through Picasso with the default avatar as placeholder and error image.
 * When no URL is present it loads the default avatar directly. The count line is styled in red at
 * sp16 through StringHelper.formatStyle.
 */
package com.box.yyej.teacher.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.box.base.utils.StringHelper;
import com.box.yyej.data.LessonTable;
import com.box.yyej.teacher.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.MarginsInject;
import com.lidroid.xutils.view.annotation.PaddingInject;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public class SignInCourseListItem extends RelativeLayout {
    public LessonTable value;
    @ViewInject(id = R.id.rl_sign_in_course_lst,width = 324, height = 480)
    @MarginsInject(left = 22, right = 22, top = 22, bottom = 22)
    private RelativeLayout relativeLayout;

    //头像
    @ViewInject(width = 158, height = 158,id = R.id.avatarIV)
    @MarginsInject(top = 35)
    private ImageView avatarIV;

    //姓名
    @ViewInject(id = R.id.tv_name)
    @MarginsInject(top = 35)
    private TextView nameTv;

    //科目
    @ViewInject(id = R.id.tv_course)
    @MarginsInject(top=15)
    @PaddingInject(top = 10,bottom = 10, left = 30, right = 30)
    private TextView courseTv;

    //未签到课程
    @ViewInject(id = R.id.tv_not_sign_in_course)
    @MarginsInject(top = 35, bottom = 40)
    private TextView notSignInCourseTv;

    public SignInCourseListItem(Context context) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.item_sign_in_course_list,this);
        // With a non-null root, inflate returns that root, so view is this item itself and
        // injection finds the children under it.
        ViewUtils.inject(view);
    }

    /**
     * The null checks guard only the avatar choice; the name and subject lines call lessonTable,
     * getStudent and getSubject directly, so a null there throws NullPointerException.
     */
    public void setValue(LessonTable lessonTable) throws Exception{
        RequestCreator requestCreator;
        // An empty head URL counts like a missing one, e.g. "" takes the else branch and shows the
        // default avatar.
        if(lessonTable!=null &&lessonTable.getStudent()!=null&&!TextUtils.isEmpty(lessonTable.getStudent().getHeadUrl())){
            requestCreator=Picasso.with(this.getContext()).load(lessonTable.getStudent().getHeadUrl()).placeholder(R.drawable.avatar_default).error(R.drawable.avatar_default);
        }else{
            requestCreator=Picasso.with(this.getContext()).load(R.drawable.avatar_default);
        }
        requestCreator.into(avatarIV);
        nameTv.setText(lessonTable.getStudent().getName());
        courseTv.setText(lessonTable.getSubject().getName());

        //设置未签到课程字体属性
        notSignInCourseTv.setText(StringHelper.formatStyle(Color.parseColor("#e7524e"),
                getResources().getDimensionPixelSize(R.dimen.sp16),
                "{0}节未签到",
                new Object[]{lessonTable.getUnSignInCnt()}));
    }
}
