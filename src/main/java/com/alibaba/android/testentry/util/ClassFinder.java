/*
 * Lists class names from the app's dex file, or on a JVM host from class path folders. It keeps
 * the names that contain the package string and loads each with the context's class loader. The
 * two filters above it, one by direct superclass and one by annotation, both call that listing and
 * keep the classes that match. An IOException or ClassNotFoundException stops the scan and returns
 * the classes loaded so far.
 */
package com.alibaba.android.testentry.util;

import android.content.Context;
import android.util.Log;

import dalvik.system.DexFile;

import java.io.File;
import java.io.IOException;
import java.lang.annotation.Annotation;
import java.net.URI;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Stream;

/**
 * Finds classes by listing the entries of the app's own dex file at getPackageCodePath. A JVM host
 * (Robolectric) has no dex: there the class path folders of the package are listed instead.
 */
public class ClassFinder {

    public static final String TAG = "CLASS_FIND";

    /**
     * 获取子类
     * @param packageName 要查找子类的包名
     */
    public static List<Class> getSubClasses(Context context, String packageName, Class superClazz){
        List<Class> subClasses = new ArrayList<>();
        List<Class> allClasses = getClassesByPackageName(context, packageName);
        for(Class c : allClasses){
            // Only direct subclasses match, so a class two levels below superClazz is not
            // returned.
            if(c != null && c.getSuperclass() == superClazz){
                Log.d(TAG, "Found: " + c.getName());
                subClasses.add(c);
            }
        }
        return subClasses;
    }

    /**
     * 获取标注了<code>annClazz</code>注解的类
     * @param packageName 要查找的包名
     */
    public static <T extends Annotation> List<Class> getClassesAnnotatedWith(Context context, String packageName, Class<T> annClazz){
        List<Class> annoCases = new ArrayList<>();
        List<Class> allClasses = getClassesByPackageName(context, packageName);
        for(Class c : allClasses){
            if(c != null && c.getAnnotation(annClazz) != null){
                Log.d(TAG, "Found: " + c.getName());
                annoCases.add(c);
            }
        }
        return annoCases;
    }

    /**
     * 获取已打包进APK包中类名包含<code>packageName</code>的class,可能会比较耗时，请注意后台线程使用
     */
    public static List<Class> getClassesByPackageName(Context context,
                                               String packageName) {
        DexFile df = null;
        List<Class> clazzList = new ArrayList<>();
        try {
            // On any VM not named Dalvik, df stays null and the class path listing is used
            // instead.
            if ("Dalvik".equals(System.getProperty("java.vm.name"))) {
                df = new DexFile(context.getPackageCodePath());
            }
            Enumeration eun = df != null ? df.entries() : classPathEntries(context, packageName);
            while (eun.hasMoreElements()) {
                String clazzName = (String) eun.nextElement();
                // This is a substring test, so package com.a.test also matches com.a.testing.Foo.
                if (clazzName.contains(packageName)) {
                    clazzList.add(context.getClassLoader().loadClass(clazzName));
                }
            }
        } catch(IOException e){
            e.printStackTrace();
        } catch(ClassNotFoundException e){
            e.printStackTrace();
        }finally{
            // The dex file is closed on every path, including after a caught exception.
            if(df != null){
                try {
                    df.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return clazzList;
    }

    private static Enumeration<String> classPathEntries(Context context, String packageName) throws IOException {
        // A folder may be named twice (a class loader and its parent), a class is listed once.
        Set<String> names = new LinkedHashSet<>();
        Enumeration<URL> dirs = context.getClassLoader().getResources(packageName.replace('.', '/'));
        while (dirs.hasMoreElements()) {
            URL url = dirs.nextElement();
            // Only file URLs are walked, so package folders inside jars are skipped.
            if (!"file".equals(url.getProtocol())) {
                continue;
            }
            Path dir = Paths.get(URI.create(url.toString()));
            try (Stream<Path> files = Files.walk(dir)) {
                for (Path file : (Iterable<Path>) files::iterator) {
                    // Example: dir .../com/a/test and file .../com/a/test/sub/B.class give
                    // sub/B.class, which becomes com.a.test.sub.B after the six characters of
                    // .class are dropped.
                    String name = dir.relativize(file).toString();
                    if (name.endsWith(".class")) {
                        names.add(packageName + "." + name.substring(0, name.length() - 6).replace(File.separatorChar, '.'));
                    }
                }
            }
        }
        // Names come back in discovery order, with the first folder's classes first.
        return Collections.enumeration(names);
    }
}
