/*
 * View contract that displays a titled list of photos, opened at a given index.
 */
package com.box.yyej.teacher.ui.interf;

import com.box.yyej.base.bean.Photo;
import com.box.yyej.base.ui.interf.IView;

import java.util.List;

public interface IPhotoGalleryView extends IView {
    void showPhotos(int currentIndex, String title, List<Photo> photos);
}
