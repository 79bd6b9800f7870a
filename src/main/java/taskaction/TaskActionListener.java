/*
 * Callback with no arguments, run when an awaited step is done.
 */
package taskaction;

public interface TaskActionListener
{
    void onTaskDoAction();
}
