/*
 * Converts collections in both directions. a(Object) walks any Iterable and builds an ArrayList
 * holding each element passed through f.b. a(Object, Type) accepts only an org.json.alipay.a
 * instance: it gets the declared class from com.alipay.b.a.a, makes an empty container with the
 * static a(Class, Type), then fills it one element at a time through e.a using the first generic
 * argument. a(Class) tells whether a class is a Collection subtype.
 */
package com.alipay.a.a;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.TreeSet;

import org.json.alipay.JSONException;

/**
 * 集合默认coder<P/>
 */
public final class b_2 implements i, j {

    /**
     * 创建指定类型的集合
     * @return 指定类型的空集合
     */
    public static Collection<Object> a(Class<?> clazz, Type type) {
        Collection list;

        Type itemType = null;

        // A raw type leaves itemType null; only a parameterized type supplies the element type.
        if (type instanceof ParameterizedType) {
            itemType = ((ParameterizedType) type).getActualTypeArguments()[0];
        }

        // This is an exact match because AbstractCollection is assignable from HashSet, so without
        // this check it would fall into the HashSet branch. The later tests ask whether the
        // declared class is a supertype of each candidate, in order: declared Set or Collection
        // gives HashSet, SortedSet gives TreeSet, and List skips the sets and gives ArrayList.
        if (clazz == AbstractCollection.class) {
            list = new ArrayList();
        } else if (clazz.isAssignableFrom(HashSet.class)) {
            list = new HashSet();
        } else if (clazz.isAssignableFrom(LinkedHashSet.class)) {
            list = new LinkedHashSet();
        } else if (clazz.isAssignableFrom(TreeSet.class)) {
            list = new TreeSet();
        } else if (clazz.isAssignableFrom(ArrayList.class)) {
            list = new ArrayList();
        } else if (clazz.isAssignableFrom(EnumSet.class)) {
            Class<?> itemClass;
            if (type instanceof ParameterizedType) {
                itemClass = (Class<?>) itemType;
            } else {
                itemClass = Object.class;
            }
            // EnumSet.noneOf needs the element class, so it is taken from the first type argument,
            // with Object.class used for a raw type.
            list = EnumSet.noneOf((Class) itemClass);
        } else {
            try {
                // Any other class needs a no-argument constructor it can reach. Every failure
                // becomes an IllegalArgumentException that names the class.
                list = (Collection) clazz.newInstance();
            } catch (Exception e) {
                throw new IllegalArgumentException(new StringBuilder("create instane error, class ").append(clazz.getName()).toString());
            }
        }

        return list;
    }
    @Override
    public Object a(Object obj) {
        List<Object> result = new ArrayList<Object>();
        // The result is always an ArrayList, whatever the source type: a HashSet comes back as a
        // list in its iteration order.
        for (Object o : ((Iterable<?>) obj)) {
            result.add(f.b(o));
        }
        return result;
    }

    @Override
    public Object a(Object obj, Type type) throws IllegalAccessException, InstantiationException, JSONException {
        // The check is exact class equality, so a subclass instance also returns null.
        if (!obj.getClass().equals(org.json.alipay.a.class)){
            return null;
        }
        Class<?> declaredClazz = com.alipay.b.a.a(type);
        Collection<Object> objects = a(declaredClazz, type);
        org.json.alipay.a jsonArray = (org.json.alipay.a)obj;
        // A raw declared type is rejected only after the empty container has been created.
        if (type instanceof ParameterizedType) {
            Type genericType = ((ParameterizedType) type).getActualTypeArguments()[0];
            for (int i = 0; i < jsonArray.a(); i++) {
                //递归还原
                objects.add(e.a(jsonArray.a(i), genericType));
            }
        } else {
            throw new IllegalArgumentException("Does not support the implement for generics.");
        }
        return objects;
    }

    @Override
    public boolean a(Class<?> aClass) {
        // True for interfaces such as List or Set as well as concrete collections.
        return Collection.class.isAssignableFrom(aClass);
    }
}
