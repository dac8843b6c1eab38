/*
 * Immutable album settings built through the nested `Build`: set the image loader on a `Build`,
 * then call `build()` to copy it into a new config.
 */
package com.velrevex.app.lib.album;

import com.velrevex.app.lib.album.impl.AlbumImageLoader;

public class AlbumConfig {

    private AlbumImageLoader mImageLoader;

    private AlbumConfig(Build build){
        this.mImageLoader = build.mLoader;
    }


    /**
     * Null if `setImageLoader` was never called on the builder.
     */
    public AlbumImageLoader getImageLoader() {
        return mImageLoader;
    }

    public final static class Build{

        private AlbumImageLoader mLoader;

        public Build(){
        }

        /**
         * Returns the same builder so calls can be chained.
         */
        public Build setImageLoader(AlbumImageLoader loader){
            this.mLoader = loader;
            return this;
        }

        public AlbumConfig build(){
            return new AlbumConfig(this);
        }
    }


}
