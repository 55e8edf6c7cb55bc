/*
 * Runs a Swing action's handler off the calling thread. Each actionPerformed call packs the
 * current handler, the event and the TimeLineMap captured at construction into a task. The task is
 * queued on one executor that every instance shares. The setters store the handler or standard
 * Action keys and return this, so calls can be chained.
 */
package in.gov.valberio.swing.event;

import in.gov.valberio.ec.icas.logging.TimeLineMap;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;

public class AsyncAction extends AbstractAction{
    private static ThreadPoolExecutor EXECUTOR;
    private ActionListener delegate;
    private TimeLineMap tlm;
    


    
    static{
        _AsyncActionThreadFactory thrdFactory = new _AsyncActionThreadFactory();
        // The pool has ten core threads and an unbounded queue. Once ten tasks are running,
        // further tasks wait in the queue instead of being rejected. Core threads exit after 60
        // idle seconds.
        EXECUTOR = new ThreadPoolExecutor(10, 10, 60, TimeUnit.SECONDS, 
                new LinkedBlockingQueue<Runnable>(), thrdFactory);        
        EXECUTOR.allowCoreThreadTimeOut(true);
    }

    
    public AsyncAction(){
        tlm = TimeLineMap.getInst();
    }

    
    public AsyncAction setHandler(ActionListener al){
        delegate = al;
        return this;
    }

    public AsyncAction setName(String name){
        putValue(Action.NAME, name);
        return this;
    }
    
    public AsyncAction setCommandKey(String command){
        putValue(Action.ACTION_COMMAND_KEY, command);
        return this;
    }

    public AsyncAction setSmallIcon(Icon icon){
        putValue(Action.SMALL_ICON, icon);
        return this;
    }
    
    @Override
    public void actionPerformed(ActionEvent evt) {
        EXECUTOR.execute(new _AsyncActionTask(tlm, delegate, evt));
    }

}
