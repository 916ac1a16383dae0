/*
 * Serializable bean for one image's path, name, size, dimensions, MIME type and add time. Two
 * items are equal when their paths match ignoring case and their sizes are equal; other types fall
 * back to identity.
 */
package com.lzy.imagepicker.bean;

import java.io.Serializable;

public class ImageItem implements Serializable{
    public String path;     //图片的路径
    public String name;     //图片的名字
    public long size;       //图片的大小
    public int width;       //图片的宽度
    public int height;      //图片的高度
    public String mimeType; //图片的类型
    public long dateAdded;  //图片的创建时间

    @Override
    public boolean equals(Object o) {
        if(o instanceof ImageItem){
            ImageItem item=(ImageItem)o;
            return this.path.equalsIgnoreCase(item.path)&&this.size==item.size;
        }
        return super.equals(o);
    }
}
