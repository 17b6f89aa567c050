/*
 * Holds prebuilt Universal Image Loader display options, one per kind of image, so callers pass a
 * shared static instance instead of building options for each load. Each field picks its
 * placeholder drawables, caching and decoding; all of them use EXACTLY scaling and apply EXIF
 * rotation. The fields are public, static and not final, so reassigning one changes it for every
 * caller.
 */
package com.library.employee.util;

import android.graphics.Bitmap;

import com.library.employee.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

public class ImageLoaderOptions {

    /**
     * Shows the launcher icon for empty or failed URIs but sets no loading placeholder and does
     * not reset the view, unlike pager_options.
     */
    public static  DisplayImageOptions list_options = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.drawable.ic_launcher) // 设置图片Uri为空或是错误的时候显示的图片
            .showImageOnFail(R.drawable.ic_launcher) // 设置图片加载/解码过程中错误时候显示的图片
            .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
            .cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
            .imageScaleType(ImageScaleType.EXACTLY)//设置图片以如何的编码方式显示
            .bitmapConfig(Bitmap.Config.RGB_565)//设置图片的解码类型
            .considerExifParams(true) //是否考虑JPEG图像EXIF参数（旋转，翻转）
            .build(); // 构建完成

    /**
     * Clears the view before each load and fades the new image in over 300 ms. Only disk caching
     * is switched on here, and no placeholder drawables are set.
     */
    public static DisplayImageOptions pager_options = new DisplayImageOptions.Builder()
            .resetViewBeforeLoading(true)
            .cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
            .imageScaleType(ImageScaleType.EXACTLY)//设置图片以如何的编码方式显示
            .bitmapConfig(Bitmap.Config.RGB_565)//设置图片的解码类型
            .considerExifParams(true) //是否考虑JPEG图像EXIF参数（旋转，翻转）
            .displayer(new FadeInBitmapDisplayer(300))

            .build(); // 构建完成

    /**
     * Uses the same drawable for loading, empty and failed states and caches in both memory and on
     * disk.
     */
    public static DisplayImageOptions head_mid_options = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.drawable.index_head_bg) // 设置图片Uri为空或是错误的时候显示的图片
            .showImageOnFail(R.drawable.index_head_bg) // 设置图片加载/解码过程中错误时候显示的图片
            .showImageOnLoading(R.drawable.index_head_bg)
            .imageScaleType(ImageScaleType.EXACTLY)//设置图片以如何的编码方式显示
            .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
            .cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
            .considerExifParams(true) //是否考虑JPEG图像EXIF参数（旋转，翻转）
            .build(); // 构建完成

    /**
     * Uses one placeholder for all three states, with both caches off, so every display must load
     * the image again.
     */
    public static DisplayImageOptions head_mid_optionss = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.drawable.jiazaishibai) // 设置图片Uri为空或是错误的时候显示的图片
            .showImageOnFail(R.drawable.jiazaishibai) // 设置图片加载/解码过程中错误时候显示的图片
            .showImageOnLoading(R.drawable.jiazaishibai)
            .imageScaleType(ImageScaleType.EXACTLY)//设置图片以如何的编码方式显示
            .cacheInMemory(false) // 设置下载的图片是否缓存在内存中
            .cacheOnDisk(false) // 设置下载的图片是否缓存在SD卡中
            .considerExifParams(true) //是否考虑JPEG图像EXIF参数（旋转，翻转）
            .build(); // 构建完成


    /**
     * Built with the same settings as head_mid_options.
     */
    public static  DisplayImageOptions head_small_options = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.drawable.index_head_bg) // 设置图片Uri为空或是错误的时候显示的图片
            .showImageOnFail(R.drawable.index_head_bg) // 设置图片加载/解码过程中错误时候显示的图片
            .showImageOnLoading(R.drawable.index_head_bg)
            .imageScaleType(ImageScaleType.EXACTLY)//设置图片以如何的编码方式显示
            .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
            .cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
            .considerExifParams(true) //是否考虑JPEG图像EXIF参数（旋转，翻转）
            .build(); // 构建完成

    /**
     * Same shape as head_small_options, but with a member portrait drawable as the placeholder.
     */
    public static  DisplayImageOptions memberTX = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.drawable.vip_icon_portrait_min) // 设置图片Uri为空或是错误的时候显示的图片
            .showImageOnFail(R.drawable.vip_icon_portrait_min) // 设置图片加载/解码过程中错误时候显示的图片
            .showImageOnLoading(R.drawable.vip_icon_portrait_min)
            .imageScaleType(ImageScaleType.EXACTLY)//设置图片以如何的编码方式显示
            .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
            .cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
            .considerExifParams(true) //是否考虑JPEG图像EXIF参数（旋转，翻转）
            .build(); // 构建完成

    /**
     * 头像小圆角占位图
     */
    public static  DisplayImageOptions head_small_ring_options = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.drawable.chat_headimage) // 设置图片Uri为空或是错误的时候显示的图片
            .showImageOnFail(R.drawable.chat_headimage) // 设置图片加载/解码过程中错误时候显示的图片
            .showImageOnLoading(R.drawable.chat_headimage)
            .imageScaleType(ImageScaleType.EXACTLY)//设置图片以如何的编码方式显示
            .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
            .cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
            .considerExifParams(true) //是否考虑JPEG图像EXIF参数（旋转，翻转）
            .build(); // 构建完成

    /**
     * 餐桌有人占座时头像加载占位图
     */
    public static DisplayImageOptions room_meal_head_options = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.drawable.touxiang_bg) // 设置图片Uri为空或是错误的时候显示的图片
            .showImageOnFail(R.drawable.touxiang_bg) // 设置图片加载/解码过程中错误时候显示的图片
            .showImageOnLoading(R.drawable.touxiang_bg)
            .imageScaleType(ImageScaleType.EXACTLY)//设置图片以如何的编码方式显示
            .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
            .cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
            .considerExifParams(true) //是否考虑JPEG图像EXIF参数（旋转，翻转）
            .build(); // 构建完成
}
