/*
 * Supplies a Lifecycle. Without a configured class it returns createDefaultPostprocessor's result,
 * which is null unless a subclass overrides that method. With a class, it creates a new instance
 * through the class's no-argument constructor.
 */
package com.pririfen.seller.adapter2;

import android.util.Log;

import com.pririfen.seller.live.player.Lifecycle;

public class PostprocessorCreator implements TopicProvider {
    private Class postprocessorClass;

    @Override
    public Lifecycle getTopicSource() {
        if (postprocessorClass == null){
            return createDefaultPostprocessor();
        }else {
            Lifecycle processor = null;
            try {
                ClassLoader classLoader = postprocessorClass.getClassLoader();
                classLoader.loadClass(postprocessorClass.getName());
                processor = (Lifecycle) postprocessorClass.newInstance();
            }catch (InstantiationException | IllegalAccessException | ClassNotFoundException e){
                Log.e("Postprocessor","create: ",e);
            }
            return processor;
        }
    }
    public Lifecycle createDefaultPostprocessor(){
        return null;
    }

    public PostprocessorCreator() {
    }

    public PostprocessorCreator(Class postprocessorClass) {
        this.postprocessorClass = postprocessorClass;
    }
}
