/*
 * Runs a query over log records. Each record is read, turned into a LogEvent by a factory, bound
 * into script bindings by property name, and kept if the filter yields true. Without a group
 * expression the chosen columns are written at once. With one, events are collected per group
 * value, and at each flush they are aggregated by evaluating the column and having expressions
 * against GroupColumn bindings, then optionally sorted. The constructor loads the factory, reader
 * and writer by class name, and run fills the property tables that parse relies on.
 */
package com.avast.log;

import java.io.IOException;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import javax.script.Bindings;
import javax.script.ScriptEngineManager;

public class LogAnalyzer {
	/**
	 * Output column list: each entry is either a property name or a script expression, and is also
	 * the key its value is written under.
	 */
	private final String[] columns;
	/**
	 * Number of unfiltered records after which groups are printed and reset; 0 or less prints them
	 * only at the end of input.
	 */
	private final long groupSetSize;
	private final boolean localGrouping;
	/**
	 * Forced to false unless localGrouping is set, so reduced results exist only with local
	 * grouping.
	 */
	private final boolean reduceGroups;
	private final ScriptCompiler scriptCompiler;
	private final String filterExpr;
	private final String groupExpr;
	private final String havingExpr;
	private final Map<String, LogPropertyInfo> propertyInfoMap;
	/**
	 * 1-based indices into columns, where a negative index sorts that column descending; an empty
	 * list leaves group output in hash order.
	 */
	private final List<Integer> sortCols;
	private final LogEventFactory logEventFactory;
	private final RecordsReader recordsReader;
	private final OutputWriter outputWriter;

	public static final String OUTPUT_CONFIG = "slogan.outputFile";

	public class GroupingContext {
		/**
		 * Events per group value; the key is null when the group expression is empty.
		 */
		private final Map<Object, List<LogEvent>> groupEventsMap = new HashMap<Object, List<LogEvent>>();
		/**
		 * Stored aggregation results, keyed first by aggregation key and then by group value.
		 */
		private final Map<String, Map<Object, Object>> reducedResults = new HashMap<String, Map<Object, Object>>();

		/**
		 * With local grouping and reduction, the keys and reduced results survive and only the
		 * event lists empty, so stored results carry into the next chunk. Local grouping alone
		 * drops all groups. Without local grouping, the groups keep growing across chunks.
		 */
		public void reset() {
			if (localGrouping) {
				if (reduceGroups) {
					for (List<LogEvent> logEvents : groupEventsMap.values()) {
						logEvents.clear();
					}
				} else {
					groupEventsMap.clear();
				}
			}
			if (!reduceGroups) {
				reducedResults.clear();
			}
		}


		/**
		 * Bound under each property name while a group is aggregated, so group expressions can
		 * reach the group's events and stored results.
		 */
		public class GroupColumn {
			private final Object groupValue;
			private final String propertyName;

			private GroupColumn(String propertyName, Object groupValue) {
				this.propertyName = propertyName;
				this.groupValue = groupValue;
			}

			public List<LogEvent> getGroupEvents() {
				return groupEventsMap.get(groupValue);
			}

			@SuppressWarnings("unchecked")
			public <T> T getReducedResult(String aggregationFunctionKey, T defaultValue) {
				if (reduceGroups) {
					final Map<Object, Object> reducedValuesForGroups =
							reducedResults.get(aggregationFunctionKey);
					if (reducedValuesForGroups == null) {
						return defaultValue;
					}
					final T res = (T) reducedValuesForGroups.get(groupValue);
					return res == null ? defaultValue : res;
				} else {
					return defaultValue;
				}
			}

			/**
			 * Sets reduce result unless reduce groups is false - then result is ignored.
			 *
			 * @param aggregationFunctionKey the key used to store result
			 * @param lastResult             the result to store
			 * @return the given result, for passing on
			 */
			public Object setReducedResult(String aggregationFunctionKey, Object lastResult) {
				if (reduceGroups) {
					Map<Object, Object> reducedValuesForGroups = reducedResults.get(aggregationFunctionKey);
					if (reducedValuesForGroups == null) {
						reducedValuesForGroups = new HashMap<Object, Object>();
						reducedResults.put(aggregationFunctionKey, reducedValuesForGroups);
					}
					reducedValuesForGroups.put(groupValue, lastResult);
				}
				return lastResult;
			}

			public String getPropertyName() {
				return propertyName;
			}

			/**
			 * Caches the first event's value under "first-" plus the property name. With reduction
			 * on, a value found in an earlier chunk is returned even after reset emptied the
			 * events. A null result is stored but not treated as cached, so it is recomputed.
			 */
			public Object getFirstValue() {
				final String functionKey = "first-" + propertyName;
				final Object storedFirst = getReducedResult(functionKey, null);
				if (storedFirst != null) {
					return storedFirst;
				}

				final List<LogEvent> groupEvents = getGroupEvents();
				final Object result = groupEvents.isEmpty() ?
						null :
						groupEvents.get(0).getProperty(getPropertyName());

				setReducedResult(functionKey, result);
				return result;
			}

		}

		/**
		 * An empty group expression puts every event under the null key, so all events form one
		 * group.
		 */
		public void eval(LogEvent logEvent, Bindings bindings) throws Exception {

			final Object curGroupValue = "".equals(groupExpr) ? null : scriptCompiler.evalExpression(groupExpr, bindings);
			List<LogEvent> groupLogEvents = groupEventsMap.get(curGroupValue);
			if (groupLogEvents == null) {
				groupLogEvents = new LinkedList<LogEvent>();
				groupEventsMap.put(curGroupValue, groupLogEvents);
			}
			groupLogEvents.add(logEvent);
		}

		public void printValues(OutputWriter outputWriter) throws Exception {
			if (!sortCols.isEmpty()) {
				emitSortedValues(outputWriter);
			} else {
				emitUnsortedValues(outputWriter);
			}
		}

		private void emitSortedValues(OutputWriter outputWriter) throws Exception {
			// The comparator never returns 0, so groups with equal sort values are all kept rather
			// than merged by the set.
			final TreeSet<OutputRecord> sortedGroups = new TreeSet<OutputRecord>(new GroupMapComparator());
			for (Object groupValue : groupEventsMap.keySet()) {
				final OutputRecord outputRecord = aggregateColumns(groupValue);
				if (outputRecord != null) {
					sortedGroups.add(outputRecord);
				}
			}

			for (OutputRecord outputRecord : sortedGroups) {
				outputWriter.writeRecord(null, outputRecord.values, columns);
			}
		}

		private void emitUnsortedValues(OutputWriter outputWriter) throws Exception {
			for (Object groupValue : groupEventsMap.keySet()) {

				final OutputRecord outputRecord = aggregateColumns(groupValue);
				if (outputRecord != null) {
					outputWriter.writeRecord(null, outputRecord.values, columns);
				}

			}
		}

		/**
		 * Evaluates the having and column expressions against fresh GroupColumn bindings. Only a
		 * result equal to Boolean.FALSE drops the group; null or any other value keeps it. Null
		 * column results are written as empty strings.
		 */
		private OutputRecord aggregateColumns(Object groupValue) throws Exception {
			final Bindings groupBindings = scriptCompiler.createBindings();
			for (String propName : propertyInfoMap.keySet()) {
				groupBindings.put(propName, new GroupColumn(propName, groupValue));
			}

			if (havingExpr != null) {
				Object res = scriptCompiler.evalGroupExpression(havingExpr, groupBindings);
				res = getJavaObj(res);
				if (Boolean.FALSE.equals(res)) {
					return null;
				}
			}

			final Map<String, Object> propMap = new HashMap<String, Object>();
			for (String groupedColumnExpr : columns) {
				Object res = scriptCompiler.evalGroupExpression(groupedColumnExpr, groupBindings);
				res = getJavaObj(res);
				propMap.put(groupedColumnExpr, res == null ? "" : res);
			}

			return new OutputRecord<Object>(groupValue, propMap);
		}

		/**
		 * An expression that is just a property name evaluates to its GroupColumn, which is
		 * replaced here by the group's first value for that property.
		 */
		private Object getJavaObj(Object res) {
			if (res instanceof GroupColumn) {
				res = ((GroupColumn) res).getFirstValue();
			}
			return res;
		}

		private class GroupMapComparator implements Comparator<OutputRecord> {
			public int compare(OutputRecord group1, OutputRecord group2) {
				// For example, sortCols [-2, 1] compares columns[1] descending, then columns[0]
				// ascending. A pair that is equal, or not both Comparable, falls through to the
				// next index.
				for (int sortCol : sortCols) {
					final boolean desc = sortCol < 0;
					sortCol = Math.abs(sortCol);
					final String sortColumn = columns[sortCol - 1];

					final Object o1 = group1.values.get(sortColumn);
					final Object o2 = group2.values.get(sortColumn);

					if (o1 instanceof Comparable && o2 instanceof Comparable) {

						final Comparable co1 = (Comparable) o1;
						final Comparable co2 = (Comparable) o2;
						final int compRes = co1.compareTo(co2);

						if (compRes != 0) {
							return desc ? -compRes : compRes;
						}
					}
				}
				// Ties order the first record after the second, never as equal.
				return 1;
			}
		}
	}

	/**
	 * Per-column way of getting a value for ungrouped output, chosen once in initPropertyInfos.
	 */
	private interface PropValueGetter {
		Object get(LogEvent logEvent, Bindings bindings) throws Exception;

	}

	private class LogEventPropValueGetter implements PropValueGetter {
		private final String propName;

		private LogEventPropValueGetter(String propName) {
			this.propName = propName;
		}

		public Object get(LogEvent logEvent, Bindings bindings) throws Exception {
			return logEvent.getProperty(propName);
		}
	}

	private class ScriptEnginePropValueGetter implements PropValueGetter {
		private final String propExpr;

		private ScriptEnginePropValueGetter(String propExpr) {
			this.propExpr = propExpr;
		}

		public Object get(LogEvent logEvent, Bindings bindings) throws Exception {
			final Object val = scriptCompiler.evalExpression(propExpr, bindings);
			// Expression results are turned into strings here; null stays null.
			return val == null ? null : val.toString();
		}
	}

	private final Map<String, PropValueGetter> propertyGetters = new HashMap<String, PropValueGetter>();

	public LogAnalyzer(LogAnalyzerConfig config) throws IOException, ClassNotFoundException, InstantiationException, IllegalAccessException {
		this(config, config.getFilterExp(), config.getGroupExp(),
				config.getGroupSetSize(), config.isLocalGrouping(),
				config.isReduceGroups(), config.getHavingExp(),
				config.getSortIndices(), config.getLogEventProps());
	}

	public LogAnalyzer(LogAnalyzerConfig config, String filterExpr, String groupExpr, long groupSetSize,
			boolean localGrouping, boolean reduceGroups, String havingExpr,
			List<Integer> sortedIndices, String... columns)
			throws IOException, ClassNotFoundException, InstantiationException, IllegalAccessException {
		this.columns = columns;
		final ScriptEngineManager scriptEngineManager = new ScriptEngineManager();
		this.filterExpr = filterExpr;
		this.groupExpr = groupExpr;
		this.groupSetSize = groupSetSize;
		this.localGrouping = localGrouping;
		// Reset and reduction rely on local grouping, so reduction is switched off without it.
		this.reduceGroups = localGrouping ? reduceGroups : false;
		this.havingExpr = havingExpr;
		sortCols = sortedIndices;
		propertyInfoMap = new HashMap<String, LogPropertyInfo>();
		scriptCompiler = new JavaScriptCompiler(scriptEngineManager);

		// Classes are loaded by name and need a public no-argument constructor. Without a factory,
		// run reports it.
		logEventFactory = config.getLogFactoryName() == null ? null :
				(LogEventFactory) instantiateFromClassname(config.getLogFactoryName());

		// The reader opens its input here, before run, so a failure to open it surfaces from the
		// constructor.
		recordsReader = (RecordsReader) instantiateFromClassname(config.getRecordsReaderName());
		recordsReader.init(config.getInputFilePath());


		outputWriter = (OutputWriter) instantiateFromClassname(config.getOutputWriterName());

	}

	public static void main(String[] args) throws Exception {

		final LogAnalyzerConfig config = new LogAnalyzerConfig();
		config.parseCommandLine(args);

		final LogAnalyzer logAnalyzer = new LogAnalyzer(config);
		logAnalyzer.run(args, config);
	}

	/**
	 * Order matters here. A HasConfigInInput factory reads its configuration from the reader
	 * before any record is parsed, and initPropertyInfos must fill the property map and getters
	 * before parse uses them. Empty args print the usage and the factory's properties, then exit.
	 */
	public void run(String[] args, LogAnalyzerConfig config) throws Exception {

		long startTs = System.currentTimeMillis();
		if (logEventFactory == null) {
			System.out.println("No log event factory specified. Use -Dslogan.LogEventFactory property or -p option.");
			LogAnalyzerConfig.printUsage();
			System.exit(-1);
		}

		if (logEventFactory instanceof HasConfigInInput) {
			((HasConfigInInput) logEventFactory).configureFromReader(recordsReader);
		}

		if (args.length == 0) {
			LogAnalyzerConfig.printUsage();
			printProperties(logEventFactory);
			System.exit(0);
		}

		initPropertyInfos();


		System.err.println("query:");
		System.err.println("   Filter: " + config.getFilterExp());
		System.err.println("   Grouping: " + config.getGroupExp());
		System.err.println("   Max Group Size: " + config.getGroupSetSize());
		System.err.println("   Local grouping: " + config.isLocalGrouping());
		System.err.println("   Having: " + config.getHavingExp());

		System.err.println("io:");
		System.err.println("   LogEventFactory: " + logEventFactory.getClass().getName());
		System.err.println("   recordsReader: " + recordsReader.getClass().getName());
		System.err.println("   outputWriter: " + outputWriter.getClass().getName());
		System.err.println("   input: " + System.getProperty("slogan.inputFile"));
		System.err.println("   output: " + System.getProperty(OUTPUT_CONFIG));

		parse(recordsReader, outputWriter);

		long endTs = System.currentTimeMillis();
		System.err.println("Total time:" + (endTs - startTs) + "ms");
	}

	public void Flush() throws Exception {
		this.outputWriter.flush();
	}

	Object instantiateFromClassname(String className) throws ClassNotFoundException, IllegalAccessException, InstantiationException {
		Class<?> logFactoryClass = Class.forName(className);
		return logFactoryClass.newInstance();
	}

	/**
	 * Columns that match a factory property are read straight from the event. Any other column,
	 * such as an expression over properties, is evaluated as a script for each record.
	 */
	private void initPropertyInfos() {
		propertyInfoMap.clear();
		final List<LogPropertyInfo> propertyInfoList = logEventFactory.getPropertyInfoList();
		for (LogPropertyInfo logPropertyInfo : propertyInfoList) {
			propertyInfoMap.put(logPropertyInfo.getName(), logPropertyInfo);
		}

		propertyGetters.clear();
		for (String propertyName : columns) {
			if (propertyInfoMap.containsKey(propertyName)) {
				propertyGetters.put(propertyName, new LogEventPropValueGetter(propertyName));
			} else {
				propertyGetters.put(propertyName, new ScriptEnginePropValueGetter(propertyName));
			}
		}
	}

	/**
	 * Reads until the reader returns null. The loop body runs once more for that null, which
	 * counts as filtered and so never advances the group counter. An exception while handling one
	 * record is printed, and the next record is read.
	 */
	public void parse(RecordsReader reader, OutputWriter outputWriter) throws Exception {
		outputWriter.writeHeader(columns);
		final GroupingContext groupingContext = new GroupingContext();

		long lineCounter = 0;
		long totalCharsCounter = 0;
		long notFilteredRecordCounter = 0L;

		Object record;
		do {
			record = reader.readRecord();
			try {
				boolean filteredRecord = true;
				if (record != null) {
					filteredRecord = parseLine(record, outputWriter, groupingContext);
				}
				lineCounter++;

				if (!filteredRecord) {
					notFilteredRecordCounter++;
				}
				// For example, groupSetSize 3 prints and resets groups after every third
				// unfiltered record; the remaining groups are printed after the loop.
				if (groupExpr != null && groupSetSize > 0L && notFilteredRecordCounter == groupSetSize) {
					notFilteredRecordCounter = 0L;
					printGroups(outputWriter, groupingContext);
					outputWriter.separateGroup(groupingContext);
					groupingContext.reset();
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		} while (record != null);
		if (groupExpr != null) {
			printGroups(outputWriter, groupingContext);
		}

	}

	private void printGroups(OutputWriter outputWriter, GroupingContext groupingContext) throws Exception {
		groupingContext.printValues(outputWriter);
	}

	private boolean parseLine(Object record, OutputWriter outputWriter, GroupingContext groupingContext)
			throws Exception {

		// A null event means the factory skipped the record; returning true counts it as filtered.
		final LogEvent logEvent = logEventFactory.parseFrom(record);

		if (logEvent == null) {
			return true; // record filtered by log event factory
		}

		final Bindings bindings = scriptCompiler.createBindings();
		// Every known property is bound, not just the columns, so filter and group expressions may
		// use any of them.
		for (String propName : propertyInfoMap.keySet()) {
			bindings.put(propName, logEvent.getProperty(propName));
		}

		boolean filtered = false;
		if (filterExpr != null) {
			// The filter must evaluate to a Boolean; otherwise the cast fails and parse prints the
			// exception for this record.
			filtered = !(Boolean) ((scriptCompiler.evalExpression(filterExpr, bindings)));
		}

		if (!filtered) {
			if (groupExpr == null) {
				Map<String, Object> propMap = populateMapWithProps(logEvent, bindings);
				if (propMap != null) {
					outputWriter.writeRecord(null, propMap, columns);
				}
			} else {
				groupingContext.eval(logEvent, bindings);
			}

		}
		return filtered;
	}

	/**
	 * Relies on initPropertyInfos having put a getter for each column. Values are stored as
	 * strings, with null as an empty string.
	 */
	private Map<String, Object> populateMapWithProps(LogEvent logEvent, Bindings bindings) throws Exception {
		final Map<String, Object> propMap = new HashMap<String, Object>();
		for (String propertyName : columns) {
			final PropValueGetter propValueGetter = propertyGetters.get(propertyName);
			final Object val = propValueGetter.get(logEvent, bindings);
			propMap.put(propertyName, val == null ? "" : val.toString());
		}
		return propMap;
	}

	/**
	 * Lists the factory's property names and descriptions on standard output.
	 */
	private static void printProperties(LogEventFactory logEventFactory) {
		final List<LogPropertyInfo> propertyInfoList = logEventFactory.getPropertyInfoList();
		System.out.println("===============================");
		System.out.println("Available log event properties:");
		System.out.println("===============================");
		for (LogPropertyInfo logPropertyInfo : propertyInfoList) {
			System.out.println(logPropertyInfo.getName() + ": " + logPropertyInfo.getDescription());
		}
	}

}
