/*
 * Holds a lazily created shared instance behind a private constructor. getGlideMannagerInstance
 * checks the static field, then locks on the class and checks again, so concurrent first calls
 * create one object.
 */
package com.bralario.common.util;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;

public class GlideImageMannager {

    private Context mContext;

    private GlideImageMannager(){
    }

    private void initGlideMannager() {
        GlideBuilder glideBuilder =  new GlideBuilder();
        Glide.init(mContext,glideBuilder);
    }

    public static GlideImageMannager glideImageMannager ;

    public static GlideImageMannager getGlideMannagerInstance() {
        if (glideImageMannager == null) {
            synchronized (GlideImageMannager.class) {
                if (glideImageMannager == null)
                    glideImageMannager = new GlideImageMannager();
            }

        }
        return glideImageMannager;
    }

}
