/*
 * Specializes the generic preview adapter for AlbumImage: the list goes straight to the base
 * class, and each image path comes from getPath().
 */
package com.velrevex.app.lib.album.adapter;

import com.velrevex.app.lib.album.entity.AlbumImage;

import java.util.List;

public class AlbumImagePreviewAdapter extends BasicPreviewAdapter<AlbumImage> {

    public AlbumImagePreviewAdapter(List<AlbumImage> previewList) {
        super(previewList);
    }

    @Override
    protected String getImagePath(AlbumImage image) {
        return image.getPath();
    }
}
