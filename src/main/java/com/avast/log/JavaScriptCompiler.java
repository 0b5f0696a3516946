package com.avast.log;

import com.avast.log.LogAnalyzer.GroupingContext.GroupColumn;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;
import java.util.function.BinaryOperator;
import java.util.function.Function;
import java.util.function.Supplier;

import javax.script.Bindings;
import javax.script.Compilable;
import javax.script.CompiledScript;
import javax.script.ScriptEngine;
import javax.script.ScriptEngineManager;
import javax.script.SimpleBindings;

/**
 * ScriptCompiler on the JavaScript engine that javax.script finds. Each expression is compiled
 * once; group expressions also see the aggregation functions that LogAnalyzerConfig.printUsage
 * lists.
 */
public class JavaScriptCompiler implements ScriptCompiler {

	private static final Map<String, Object> AGGREGATION_FUNCTIONS = new HashMap<String, Object>();

	static {
		AGGREGATION_FUNCTIONS.put("count", (Function<GroupColumn, Object>) column ->
				reduce(column, "count", 0L, (count, value) -> value == null ? count : (Long) count + 1));
		AGGREGATION_FUNCTIONS.put("sum", (Function<GroupColumn, Object>) column ->
				reduce(column, "sum", 0L, (sum, value) -> add((Number) sum, toNumber(value))));
		AGGREGATION_FUNCTIONS.put("min", (Function<GroupColumn, Object>) column ->
				reduce(column, "min", null, (min, value) -> extreme(min, value, 1)));
		AGGREGATION_FUNCTIONS.put("max", (Function<GroupColumn, Object>) column ->
				reduce(column, "max", null, (max, value) -> extreme(max, value, -1)));
		AGGREGATION_FUNCTIONS.put("exists", (BiFunction<GroupColumn, Object, Object>) (column, expected) ->
				reduce(column, "exists-" + expected, false,
						(found, value) -> (Boolean) found || String.valueOf(expected).equals(String.valueOf(value))));
		AGGREGATION_FUNCTIONS.put("now", (Supplier<Object>) System::currentTimeMillis);
	}

	private final ScriptEngine engine;
	private final Map<String, CompiledScript> compiledScripts = new HashMap<String, CompiledScript>();

	public JavaScriptCompiler(ScriptEngineManager scriptEngineManager) {
		engine = scriptEngineManager.getEngineByName("JavaScript");
	}

	@Override
	public Object evalExpression(String expression, Bindings bindings) throws Exception {
		CompiledScript script = compiledScripts.get(expression);
		if (script == null) {
			script = ((Compilable) engine).compile(expression);
			compiledScripts.put(expression, script);
		}
		return script.eval(bindings);
	}

	@Override
	public Object evalGroupExpression(String expression, Bindings bindings) throws Exception {
		bindings.putAll(AGGREGATION_FUNCTIONS);
		return evalExpression(expression, bindings);
	}

	@Override
	public Bindings createBindings() {
		return new SimpleBindings();
	}

	/**
	 * A function's result over the group's values: those of its current events folded into the
	 * result of the earlier batches, which reducible grouping keeps. Each result is stored with the
	 * first event of its batch, so that the function evaluated again in the same batch (in -h and in
	 * a column) starts from the same earlier result.
	 */
	private static Object reduce(GroupColumn column, String function, Object empty, BinaryOperator<Object> step) {
		final List<LogEvent> events = column.getGroupEvents();
		final LogEvent batchStart = events.isEmpty() ? null : events.get(0);
		final String key = function + "-" + column.getPropertyName();
		final ReducedResult stored = column.getReducedResult(key, null);
		final Object earlier = stored == null ? empty : stored.batchStart == batchStart ? stored.earlier : stored.result;
		Object result = earlier;
		for (LogEvent event : events) {
			result = step.apply(result, event.getProperty(column.getPropertyName()));
		}
		column.setReducedResult(key, new ReducedResult(earlier, result, batchStart));
		return result;
	}

	private static final class ReducedResult {
		private final Object earlier;
		private final Object result;
		private final LogEvent batchStart;

		private ReducedResult(Object earlier, Object result, LogEvent batchStart) {
			this.earlier = earlier;
			this.result = result;
			this.batchStart = batchStart;
		}
	}

	/**
	 * A number, or a string that reads as one (CSV cells), as a number; anything else as null.
	 */
	private static Number toNumber(Object value) {
		if (value == null || value instanceof Number) {
			return (Number) value;
		}
		try {
			return Long.valueOf(value.toString().trim());
		} catch (NumberFormatException e) {
			try {
				return Double.valueOf(value.toString().trim());
			} catch (NumberFormatException notNumber) {
				return null;
			}
		}
	}

	private static Number add(Number sum, Number value) {
		if (value == null) {
			return sum;
		}
		if (isIntegral(sum) && isIntegral(value)) {
			return sum.longValue() + value.longValue();
		}
		return sum.doubleValue() + value.doubleValue();
	}

	private static boolean isIntegral(Number number) {
		return number instanceof Long || number instanceof Integer || number instanceof Short || number instanceof Byte;
	}

	/**
	 * The smaller (sign 1) or the larger (sign -1) of the two; numbers compare as numbers, other
	 * values as strings.
	 */
	private static Object extreme(Object current, Object value, int sign) {
		final Number number = toNumber(value);
		final Object candidate = number != null ? number : value;
		if (candidate == null || current == null) {
			return candidate == null ? current : candidate;
		}
		final int comparison = candidate instanceof Number && current instanceof Number ?
				Double.compare(((Number) candidate).doubleValue(), ((Number) current).doubleValue()) :
				candidate.toString().compareTo(current.toString());
		return sign * comparison < 0 ? candidate : current;
	}
}
