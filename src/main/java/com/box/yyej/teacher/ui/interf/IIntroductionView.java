/*
 * View contract that receives a single introduction text through show.
 */
package com.box.yyej.teacher.ui.interf;

import com.box.yyej.base.ui.interf.IView;

public interface IIntroductionView extends IView {
    void show(String content);
}
