// Stand-in for the maker's framework (com.lanretec.framework): receiver of messages posted through the Dispatcher.
package com.lanretec.framework.core;

public interface TaskHandler
{
    void onMessage(Object msg);

    void onTaskResult(Task task, Object result);
}
