/*
 * Holds one subject cell of a grid: a blue selectable label with the subject name, or, for the
 * last cell, an add-button background with no text. Only the one-argument constructor inflates the
 * layout and injects textTV, and setSubject writes to textTV.
 */
package com.box.yyej.teacher.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.box.yyej.sqlite.db.Subject;
import com.box.yyej.teacher.R;
import com.box.yyej.ui.AutoFitTextView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.PaddingInject;
import com.lidroid.xutils.view.annotation.ViewInject;

public class PublishingStudyNoticeSubjectGvItem extends LinearLayout {

    private String categoryId;
    /**
     * Set only together with a non-null subject in setSubject; it marks the cell as the add
     * button.
     */
    private boolean lastIndex;

    public boolean isLastIndex() {
        return lastIndex;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    /**
     * ViewUtils.inject applies this size and padding when it binds the field from the inflated
     * layout.
     */
    @PaddingInject(left = 16, top = 8, right = 16, bottom = 8)
    @ViewInject(id = R.id.textTV, width = 136, height = 68)
    private AutoFitTextView textTV;

    private Subject subject;

    public Subject getSubject() {
        return subject;
    }

    /**
     * A null subject changes nothing, so the cell keeps its previous subject, flag and look. When
     * lastIndex is true, the subject is still stored but its name is not shown.
     */
    public void setSubject(Subject subject, boolean lastIndex) {
        if(subject != null) {
            this.subject = subject;
            this.lastIndex = lastIndex;
            if(lastIndex){
                textTV.setText("");
                textTV.setBackgroundResource(R.drawable.btn_add_kemu);
            }else {
                textTV.setBackgroundResource(R.drawable.selector_blue_3cbed7_30);
                textTV.setText(subject.getName());
            }
        }
    }

    public PublishingStudyNoticeSubjectGvItem(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
    }
    public PublishingStudyNoticeSubjectGvItem(Context context, AttributeSet attrs){
        super(context, attrs);
    }
    public PublishingStudyNoticeSubjectGvItem(Context context) {
        super(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.item_publishing_studynotice_subject_gv_item, this);
        // Injection must come after inflating, because it looks up R.id.textTV among the inflated
        // children.
        ViewUtils.inject(this);
    }
}
