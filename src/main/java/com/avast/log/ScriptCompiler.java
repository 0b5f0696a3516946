package com.avast.log;

import javax.script.Bindings;

/**
 * JavaScript interpretation component.
 */
public interface ScriptCompiler {

    /**
     * Evaluates a filtering expression. If the expression result is true then given log event is accepted.
     * @param filterExp the JS expression. If it is null, then the log event is always accepted.
     * @param bindings the database of properties accessed by the expression.
     * @return true  if the log event is accepted
     * @throws Exception in case of an error
     */
    Object evalExpression(String filterExp, Bindings bindings) throws Exception;

    /**
     * Evaluates a grouping expression. Such expression may contain so called 'aggregation' functions (see the help menu).
     * @param groupExp the JS expression with 'aggregation' functions. Moreover, the expression usually contains only a single 'aggregation' function.
     * If it is null, all log events are accepted and no groups are formed.
     * @param bindings the database of properties accessed by the expression.
     * @return the evaluation result
     * @throws Exception in case of an error
     */
    Object evalGroupExpression(String groupExp, Bindings bindings) throws Exception;

    /**
     * Supplies the Bindings passed to evalExpression and evalGroupExpression. The expressions read
     * properties by name from it, so each event's properties must be put there before evaluating.
     */
    Bindings createBindings();
}
