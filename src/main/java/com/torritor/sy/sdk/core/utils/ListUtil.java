/*
 * Static collection helpers built on two callbacks, MapListener and CollectionFilter, for mapping
 * to lists, sets, arrays and maps, flattening, joining to a comma string, merging, chunking and
 * filtering. Many helpers accept a null source and return an empty mutable result. The mapping
 * helpers drop null outputs instead of storing them. Two wrappers also invoke Application and
 * Activity onCreate through a new Instrumentation.
 */
package com.torritor.sy.sdk.core.utils;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

public class ListUtil {

    //逐个映射，丢弃 null 结果
    public static <R, T> List<T> map(final Collection<R> outs, final MapListener<R, T> mapListener) {
        // A null source gives an empty list. mapListener must be non-null whenever the source has
        // elements.
        List<T> result = new ArrayList<>();
        if (outs != null) {
            for (R out : outs) {
                T tar = mapListener.map(out);
                if (tar != null) {
                    result.add(tar);
                }
            }
        }
        return result;
    }

    public static <R, T> List<T> map(final R[] outs, final MapListener<R, T> mapListener) {
        List<T> result = new ArrayList<>();
        if (outs != null) {
            for (R out : outs) {
                T tar = mapListener.map(out);
                if (tar != null) {
                    result.add(tar);
                }
            }
        }
        return result;
    }

    public static <R, T> T[] mapToArray(final Collection<R> outs, final MapListener<R, T> mapListener, T[] result) {
        // The mapped list fills the given array if it is large enough; otherwise toArray allocates
        // a new array of the same element type.
        return map(outs, mapListener).toArray(result);
    }

    public static <R, T> HashSet<T> mapToSet(final Collection<R> outs, final MapListener<R, T> mapListener) {
        HashSet<T> result = new HashSet<>();
        if (outs != null) {
            for (R o : outs) {
                // A null mapListener skips every element, so the result is an empty set rather
                // than an exception.
                if (mapListener == null) {
                    continue;
                }
                T tar = mapListener.map(o);
                if (tar != null) {
                    result.add(tar);
                }
            }
        }
        return result;
    }

    public static <R, T> Set<T> mapToSet(final R[] outs, final MapListener<R, T> mapListener) {
        Set<T> result = new HashSet<>();
        if (outs != null) {
            for (R o : outs) {
                if (mapListener == null) {
                    continue;
                }
                T tar = mapListener.map(o);
                if (tar != null) {
                    result.add(tar);
                }
            }
        }
        return result;
    }

    //逐个映射为集合后合并
    public static <R, T, L extends Collection<T>> List<T> mapList(final Collection<R> outs, MapListener<R, L> mapListener) {
        // Flattens per-element collections in order: elements 1 and 2 mapped to [x] and [y, z]
        // give [x, y, z].
        List<T> result = new ArrayList<>();
        if (outs != null) {
            for (R out : outs) {
                Collection<T> map = mapListener.map(out);
                if (map != null) {
                    result.addAll(map);
                }
            }
        }
        return result;
    }

    public static <R, T> Set<T> mapListToSet(final Collection<R> outs, final MapListener<R, Collection<T>> mapListener) {
        // Same as mapList, but collected into a HashSet, so duplicates across the returned
        // collections appear once.
        Set<T> result = new HashSet<>();
        if (outs != null) {
            for (R out : outs) {
                Collection<T> generator = mapListener.map(out);
                if (generator != null) {
                    result.addAll(generator);
                }
            }
        }
        return result;
    }

    public static <L> String toString(Collection<L> collection, final String defaultValue) {
        String result = toString(collection);
        // The default is used both when the collection is null or empty and when the joined text
        // is empty.
        if (TextUtils.isEmpty(result)) {
            result = defaultValue;
        }
        return result;
    }

    public static <L> String toString(Collection<L> collection) {
        if (collection == null || collection.size() == 0) {
            return null;
        }
        // A list of a and b prints as "[a, b]". Cutting the first and last character gives "a, b",
        // and removing spaces gives "a,b". Spaces inside elements are removed as well, so "new
        // york" becomes "newyork".
        String result = collection.toString();
        result = result.trim().substring(1, result.length() - 1);
        result = result.replace(" ", "");
        return result;
    }

    public static <L> String toString(L... l) {
        // A null varargs array gives null; an empty one also gives null through the
        // empty-collection check.
        if (l == null) {
            return null;
        }
        return toString(Arrays.asList(l));
    }

    public static <T, K> Map<K, T> toMap(final Collection<T> collection, final MapListener<T, K> mapListener) {
        Map<K, T> map = new HashMap<>();
        if (collection != null) {
            for (T e : collection) {
                // Null keys are skipped. When two elements map to the same key, the later element
                // replaces the earlier one.
                K key = mapListener.map(e);
                if (key == null) {
                    continue;
                }
                map.put(key, e);
            }
        }
        return map;
    }

    public static <T, K, V> Map<K, V> toMap(final Collection<T> collection, final MapListener<T, K> keyMapListener, final MapListener<T, V> mapListener) {
        Map<K, V> map = new HashMap<>();
        if (collection != null) {
            for (T e : collection) {
                // The value is computed first, and the element is skipped if the value or the key
                // is null.
                V value = mapListener.map(e);
                if (value == null) {
                    continue;
                }
                K key = keyMapListener.map(e);
                if (key == null) {
                    continue;
                }
                map.put(key, value);
            }
        }
        return map;
    }

    public static <T> boolean isNotEmpty(T[] datas) {
        return datas != null && datas.length > 0;
    }

    public static <T> boolean isNotEmpty(Collection<T> datas) {
        return datas != null && datas.size() > 0;
    }

    public static <T> boolean isEmpty(T[] datas) {
        return !isNotEmpty(datas);
    }

    public static <T> boolean isEmpty(Collection<T> datas) {
        return !isNotEmpty(datas);
    }

    @SafeVarargs
    public static <T> List<T> merge(Collection<T>... datasArray) {
        List<T> result = new ArrayList<>();
        // Every argument must be non-null, because addAll is called on each without a check.
        for (Collection<T> datas : datasArray) {
            result.addAll(datas);
        }
        return result;
    }

    @SafeVarargs
    public static <T> Set<T> mergeToSet(Collection<T>... datasArray) {
        Set<T> result = new HashSet<>();
        for (Collection<T> datas : datasArray) {
            result.addAll(datas);
        }
        return result;
    }

    public static <T, R> List<R> split(Collection<T> ts, int count, MapListener<List<T>, R> mapListener) {
        // ts must be non-null and count must be positive. With count 0 and a non-empty source, end
        // never advances and the loop does not stop. An empty source still calls mapListener once,
        // with an empty list.
        int size = ts.size();
        ArrayList<R> result = new ArrayList<>();
        ArrayList<T> ids = new ArrayList<>(ts);
        int start = 0;
        int end = start + count;
        while (true) {
            int endId = end;
            // With 5 elements and count 2, the chunks cover indexes [0,2), [2,4) and [4,5).
            if (endId > size) {
                endId = size;
            }
            R generator = mapListener.map(ids.subList(start, endId));
            result.add(generator);
            if (end >= size) {
                break;
            }
            start = end;
            end = start + count;
        }
        return result;
    }

    /**
     * 按 1999 个一组拆分
     */
    public static <T> List<List<T>> inSplit(Collection<T> ts) {
        // 4000 elements give chunks [0,1999), [1999,3998) and [3998,4000).
        return split(ts, 1999);
    }

    public static <T> List<List<T>> split(Collection<T> ts, int count) {
        // An empty or null source returns no chunks at all, unlike the mapper overload.
        if (isEmpty(ts)) {
            return new ArrayList<>();
        }
        int size = ts.size();
        List<List<T>> data = new ArrayList<>();
        List<T> ids = new ArrayList<>(ts);
        int start = 0;
        int end = start + count;
        while (true) {
            if (end > size) {
                end = size;
            }
            // Each chunk is a subList view over the copied list, so chunks share that copy but not
            // the caller's collection.
            List<T> idSub = ids.subList(start, end);
            data.add(idSub);
            if (end >= size) {
                break;
            }
            start = end;
            end = start + count;
        }

        return data;
    }

    public static boolean isNotEmpty(Map<?, ?> map) {
        return map != null && map.size() > 0;
    }

    public static <T> List<T> filter(T[] outs, final CollectionFilter<T> filter) {
        if (isEmpty(outs)) {
            return new ArrayList<>();
        }
        return filter(Arrays.asList(outs), filter);
    }

    public static <T> List<T> filter(final Collection<T> outs, final CollectionFilter<T> filter) {
        if (isEmpty(outs)) {
            return new ArrayList<>();
        }
        // Both branches return a new list holding the elements for which filter returned true.
        // Streams are used only on API 24 and later, and older versions copy the list and remove
        // rejected elements.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return outs.stream().filter(filter::filter).collect(Collectors.toList());
        } else {
            List<T> result = new ArrayList<>(outs);
            for (Iterator<T> iterator = result.iterator(); iterator.hasNext(); ) {
                T t = iterator.next();
                if (!filter.filter(t)) {
                    iterator.remove();
                }
            }
            return result;
        }
    }

    public static void onApplicationCreate(Application application) {
        // Calls the application's onCreate directly through a fresh Instrumentation instance.
        new Instrumentation().callApplicationOnCreate(application);
    }

    public static void onActivityCreate(Activity activity, Bundle outState) {
        // Calls the activity's onCreate with the given bundle through a fresh Instrumentation
        // instance.
        new Instrumentation().callActivityOnCreate(activity, outState);
    }

    public interface MapListener<T, R> {
        R map(T t);
    }

    public interface CollectionFilter<T> {
        /**
         * 过滤
         *
         * @param entry
         * @return true, 保留， false移除
         */
        boolean filter(T entry);

    }
}
