/*
 * Keeps a static queue of at most three weak references to activities, oldest first. When the
 * queue is full, an add finishes the oldest activity if it is still alive and drops its entry
 * before appending. Removal deletes the first entry whose referent is the given activity. Entries
 * whose activity was already collected still count toward the limit until they are evicted.
 */
package com.fennetec.utily;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.LinkedList;

public class AlbumTaskStack
{
    private static LinkedList<WeakReference<Activity>> task = new LinkedList<WeakReference<Activity>>();
    private static final int LIMIT_TASK_COUNT = 3;

    public static void addAlbumTask(Activity aTask)
    {
        try
        {
            if (task.size() < LIMIT_TASK_COUNT)
            {
                WeakReference<Activity> weakTask = new WeakReference<Activity>(aTask);
                task.add(weakTask);
            }
            else
            {
                // Finish and drop the oldest task to stay within the limit
                if (task.get(0).get() != null)
                    task.get(0).get().finish();
                task.remove(0);
                WeakReference<Activity> weakTask = new WeakReference<Activity>(aTask);
                task.add(weakTask);
            }
        }
        catch (Exception e)
        {
        }
    }

    public static void removeAlbumTask(Activity aTask)
    {
        WeakReference<Activity> weakTask = null;
        Iterator<WeakReference<Activity>> iterator = task.iterator();
        while (iterator.hasNext())
        {
            WeakReference<Activity> ref = iterator.next();
            // This is an identity comparison; a collected entry yields null, so it never matches a
            // non-null activity.
            if (ref.get() == aTask)
            {
                weakTask = ref;
                break;
            }
        }

        if (weakTask != null)
            task.remove(weakTask);
    }
}
