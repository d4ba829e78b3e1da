// Stand-in for the maker's framework (com.lanretec.framework): the UI thread's task queue, run on a virtual clock.
package com.lanretec.framework.core;

import java.util.ArrayDeque;
import java.util.PriorityQueue;

public class Dispatcher
{
    private static final class Timer
    {
        final long due;
        final long seq;
        final Runnable task;

        Timer(long due, long seq, Runnable task)
        {
            this.due = due;
            this.seq = seq;
            this.task = task;
        }
    }

    private static final Object lock = new Object();
    private static final ArrayDeque<Runnable> queue = new ArrayDeque<>();
    private static final PriorityQueue<Timer> timers = new PriorityQueue<>((a, b) ->
            a.due != b.due ? Long.compare(a.due, b.due) : Long.compare(a.seq, b.seq));
    private static long now;
    private static long nextSeq;
    private static int inFlight;

    public static void post(Runnable r)
    {
        synchronized (lock)
        {
            queue.add(r);
            lock.notifyAll();
        }
    }

    public static Object postDelayed(Runnable r, long ms)
    {
        synchronized (lock)
        {
            Timer t = new Timer(now + Math.max(ms, 0L), nextSeq++, r);
            timers.add(t);
            return t;
        }
    }

    public static void cancel(Object handle)
    {
        synchronized (lock)
        {
            timers.remove(handle);
        }
    }

    public static long now()
    {
        synchronized (lock)
        {
            return now;
        }
    }

    public static void advance(long ms)
    {
        long target;
        synchronized (lock)
        {
            target = now + ms;
        }
        runPending();
        while (true)
        {
            Timer t;
            synchronized (lock)
            {
                t = timers.peek();
                if (t == null || t.due > target) break;
                timers.poll();
                now = Math.max(now, t.due);
            }
            t.task.run();
            runPending();
        }
        synchronized (lock)
        {
            now = Math.max(now, target);
        }
        runPending();
    }

    public static boolean runPending()
    {
        boolean ran = false;
        while (true)
        {
            Runnable r;
            synchronized (lock)
            {
                r = queue.poll();
            }
            if (r == null) return ran;
            r.run();
            ran = true;
        }
    }

    public static void beginWork()
    {
        synchronized (lock)
        {
            inFlight++;
        }
    }

    public static void endWork()
    {
        synchronized (lock)
        {
            inFlight--;
            lock.notifyAll();
        }
    }

    public static void settle(long maxWaitMs)
    {
        long deadline = System.currentTimeMillis() + maxWaitMs;
        runPending();
        while (true)
        {
            synchronized (lock)
            {
                while (queue.isEmpty() && inFlight > 0)
                {
                    long left = deadline - System.currentTimeMillis();
                    if (left <= 0) break;
                    try
                    {
                        lock.wait(left);
                    }
                    catch (InterruptedException e)
                    {
                        Thread.currentThread().interrupt();
                        return;
                    }
                }
                if (queue.isEmpty()) return;
            }
            runPending();
        }
    }

    public static Object register(TaskHandler h)
    {
        return h;
    }

    public static void post(TaskHandler h, Object msg)
    {
        post(() -> h.onMessage(msg));
    }

    public static void remove(TaskHandler h)
    {
    }
}
