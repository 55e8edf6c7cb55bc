/*
 * Holds elements through weak references, so being listed does not keep an element from garbage
 * collection. Lookups call get on each reference and skip cleared ones. The iterator returns
 * referents directly, so it can yield null. Each instance schedules a single cleanup run on a
 * shared timer one second after construction.
 */
package in.gov.valberio.ec.biometrics.device.impl;

import java.lang.ref.Reference;
import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;

public class WeakElementList<E>
{
    private TimerTask gcTask;
    /**
     * Static and daemon, so one timer thread serves all instances and does not keep the JVM alive.
     */
    private static final Timer GC_TIMER = new Timer("Weak Element List GC", true);
    private ArrayList<WeakReference<E>> theList;
    private ReferenceQueue<E> refQueue;
    
    public WeakElementList()
    {
        this.theList = new ArrayList<WeakReference<E>>();
        this.refQueue = new ReferenceQueue<E>();
        gcTask = new TimerTask()
        {
            public void run()
            {
                WeakElementList.this.gcImpl();
            }
        };
        GC_TIMER.schedule(gcTask, 1000);
    }
    
    public void add(E element)
    {        
        this.theList.add(new WeakReference<E>(element));
    }
    
    /**
     * Removes only the first live element equal to the argument; cleared references never match.
     */
    public void remove(E element)
    {
        for (WeakReference<E> ref : this.theList)
        {
            E obj = ref.get();
            if (obj != null && (obj.equals(element)))
            {
                this.theList.remove(ref);
                break;
            }
        }
    }
    
    public boolean contains(E element)
    {
        for (WeakReference<E> ref : this.theList)
        {
            E obj = ref.get();
            if (obj != null && (obj.equals(element)))
            {
                return true;
            }
        }
        return false;
    }
    
    public void clear()
    {
        this.theList.clear();
    }
    
    /**
     * Counts stored references, so a list whose elements have all been collected can still report
     * false.
     */
    public boolean isEmpty()
    {
        return this.theList.isEmpty();
    }
    
    public Iterator<E> iterator()
    {
        return new WeakIterator();
    }
    
    protected void finalize() throws Throwable
    {
        if (gcTask != null)
        {
            gcTask.cancel();
            gcTask = null;
        }
        GC_TIMER.purge();
        super.finalize();
    }
    
    /**
     * Polls the queue in 100 ms waits and stops at the first empty poll or an interrupt; for each
     * reference taken, it drops list entries already marked enqueued.
     */
    private void gcImpl()
    {
        while (true)
        {
            Reference<?> value = null;
            try
            {
                value = this.refQueue.remove(100);
            }
            catch (InterruptedException exep)
            {
                GC_TIMER.purge();
                break;
            }
            // remove enqueued references
            if (value == null)
            {
                break;
            }

            value = null;
            
            for (WeakReference<E> ref : this.theList)
            {
                if (ref.isEnqueued())
                {
                    this.theList.remove(ref);
                }
            }
        }
    }
    
    private class WeakIterator implements Iterator<E>
    {
        private Iterator<WeakReference<E>> iter;
        
        public WeakIterator()
        {
            this.iter = WeakElementList.this.theList.iterator();            
        }
        
        public boolean hasNext()
        {            
            return this.iter.hasNext();
        }

        /**
         * Returns null if the element was collected after it was added.
         */
        public E next()
        {
            return this.iter.next().get();
        }

        public void remove()
        {
            this.iter.remove();
        }        
    }
}
