/*
 * Turns the slogan command-line arguments into a settings object that the rest of the analyzer
 * reads through getters. parseCommandLine must run before any getter that depends on it. It resets
 * the parsed fields and walks the arguments once, with a mode flag set by each option switch. It
 * then fills defaults for the reader and writer class names and turns the collected expression
 * text into strings. Some defaults and the input paths come from system properties read when the
 * object is built, and the input options also write system properties back.
 */
package com.avast.log;

import com.avast.log.csv.CSVLogEventFactory;
import com.avast.log.csv.CSVOutputWriter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * SLOGAN configuration.
 * 
 */
public class LogAnalyzerConfig {

	private File logDir;

	private List<String> logEventProps;

	private boolean localGrouping;

	private boolean reduceGroups;

	/**
	 * Column indices in argument order, taken from each token after -s; the getter hands out this
	 * list itself, not a copy.
	 */
	private List<Integer> sortIndices;

	/**
	 * Maximum group set size from the -g spec, or -1 when no size was given.
	 */
	private long groupSetSize;

	/**
	 * filterExp, groupExp and havingExp are each null when their option never appears, and the
	 * empty string when the option is followed by no tokens.
	 */
	private String filterExp;

	private String groupExp;

	private String havingExp;

	/**
	 * Stays null unless the system property is set or -p is given, because parseCommandLine
	 * supplies no default for it, unlike the reader and writer names.
	 */
	private String logFactoryName = System.getProperty("slogan.LogEventFactory"); // default LogEventFactory implementation;

    /**
     * Read from slogan.input when the object is built; --input replaces it and publishes the new
     * path as slogan.inputFile.
     */
    private String inputFilePath = System.getProperty("slogan.input");

    private String inputSchemaPath = System.getProperty("slogan.input.schema");

	public String getOutputWriterName() {
		return outputWriterName;
	}

	private String outputWriterName;
	
	public String getRecordsReaderName() {
		return recordsReaderName;
	}

	private String recordsReaderName = System.getProperty("slogan.RecordsReader"); // default RecordsReader implementation;

	public void parseCommandLine(String[] args) {
		logEventProps = new ArrayList<>();

		// command line options
		StringBuilder filterExprBuilder = null;
		StringBuilder groupExprBuilder = null;
		localGrouping = false;
		reduceGroups = true;
		StringBuilder havingExprBuilder = null;
		sortIndices = new ArrayList<>();
		// Mode for the next plain argument: 1 filter, 2 group, 3 having, 4 sort, 5 factory, 6
		// reader, 7 writer, 8 log dir, 9 input, 10 schema. It never returns to 0, so plain tokens
		// become property expressions only before the first option.
		int flag = 0; // 0=define props, 1=filter expr, 2=group expr
        // -1 means no size was given, and it survives -g, -gl and -gr.
        groupSetSize = -1;
		for (String arg : args) {
			// Options -d through -g match by prefix, so a token such as -dlogs switches the mode
			// and the rest of it is discarded, except for -g. Only -f, --input and --schema must
			// match exactly.
			if (arg.startsWith("-d")) {
				flag = 8;
			} else if (arg.startsWith("-p")) {
				flag = 5;
			} else if (arg.startsWith("-r")) {
				flag = 6;
			} else if (arg.startsWith("-o")) {
				flag = 7;
			} else if (arg.startsWith("-s")) {
				flag = 4;
			} else if (arg.startsWith("-h")) {
				flag = 3;
				// A repeated -h starts a fresh builder and drops the earlier having text; -g and
				// -f behave the same way.
				havingExprBuilder = new StringBuilder();
			} else if (arg.startsWith("-g")) {
				flag = 2;
				groupExprBuilder = new StringBuilder();
				// "-g1000" sets size 1000, "-g100l" adds local grouping without reduction, and
				// "-g100r" adds local grouping with reduction. "-gl" keeps the default size.
				if (arg.length() > 2) {
					// Example: for -g100l the spec is 100l, which ends with l, so localGrouping
					// becomes true, reduceGroups false, and the size 100. For -gr the spec r gives
					// local grouping with reduction, the spec left is empty, and the size stays
					// -1.
					String spec = arg.substring(2);
					if (spec.endsWith("l") || spec.endsWith("r")) {
						localGrouping = true;
						reduceGroups = !spec.endsWith("l");
						spec = spec.substring(0, spec.length() - 1);
					}
					if (!spec.isEmpty()) {
						// A spec that is not a number, such as -gx, throws NumberFormatException
						// out of parseCommandLine.
						groupSetSize = Long.parseLong(spec);
					}
				}
			} else if ("-f".equals(arg)) {
				flag = 1;
				filterExprBuilder = new StringBuilder();
			} else if ("--input".equals(arg)) {
				flag = 9;
            } else if ("--schema".equals(arg)) {
                flag = 10;

			} else if (flag == 1) {
				// Tokens are appended without separators, so -f ctype== 'ECHO' yields
				// ctype=='ECHO'.
				filterExprBuilder.append(arg);
			} else if (flag == 2) {
				groupExprBuilder.append(arg);
			} else if (flag == 3) {
				havingExprBuilder.append(arg);
			} else if (flag == 4) {
				// Every following token is parsed as an int until another option appears; a
				// non-numeric token throws NumberFormatException.
				sortIndices.add(Integer.parseInt(arg));
			} else if (flag == 5) {
			    // The shorthand csv selects the CSV factory and any other value is taken as a
			    // class name. The mode stays 5, so a later plain token overrides it.
			    if ("csv".equals(arg)) {
			        logFactoryName = CSVLogEventFactory.class.getName();
                } else {
					logFactoryName = arg;
				}
			} else if (flag == 6) {
			    recordsReaderName = arg;
			} else if (flag == 7) {
			    outputWriterName = arg;
            } else if (flag == 8) {
                logDir = new File(arg);
			} else if (flag == 9) {
				inputFilePath = arg;
                System.setProperty("slogan.inputFile", inputFilePath);
            } else if (flag == 10) {
                inputSchemaPath = arg;
                System.setProperty("slogan.inputFile.schema", inputSchemaPath);
			} else {
				// Reached only while the mode is still 0, that is before any option.
				logEventProps.add(arg);
			}
		}

		// defaults
        if (null == recordsReaderName) {
            // Applied only when neither the system property nor an option set a name.
            recordsReaderName = TextReader.class.getName();
        }
		if (null == outputWriterName) {
			outputWriterName = CSVOutputWriter.class.getName();
		}

		filterExp = filterExprBuilder == null ? null : filterExprBuilder.toString();
		groupExp = groupExprBuilder == null ? null : groupExprBuilder.toString();
		havingExp = havingExprBuilder == null ? null : havingExprBuilder.toString();
	}

	public String[] getLogEventProps() {
		// Returns a new array on each call; called before parseCommandLine, it throws
		// NullPointerException because the list is still null.
		return logEventProps.toArray(new String[logEventProps.size()]);
	}

	public boolean isLocalGrouping() {
		return localGrouping;
	}

	public boolean isReduceGroups() {
		return reduceGroups;
	}

	public List<Integer> getSortIndices() {
		return sortIndices;
	}

	public long getGroupSetSize() {
		return groupSetSize;
	}

	public String getFilterExp() {
		return filterExp;
	}

	public String getGroupExp() {
		return groupExp;
	}

	public String getHavingExp() {
		return havingExp;
	}

	public String getLogFactoryName() {
		return logFactoryName;
	}

	public String getInputFilePath() {
		return inputFilePath;
	}

	public String getInputSchemaPath() {
		return inputSchemaPath;
	}

	public static void printUsage() {

		System.out.println("===================================");
		System.out.println("SLOGAN 0.1.30 - Simple Log Analyzer");
		System.out.println("===================================");
		System.out.println();
		System.out.println("Usage:");
		System.out.println("slogan <propExpr1> ... <propExprN> [--input <input file name>] [--schema <schema file name>] [-r <record reader class name>] [-p <parser class name>] [-f \"<filter_expr>\"] [-g[maxSize][l|r] \"[<group_expr>]\"] [-h \"<having_expr>\"] [-s ([-]<column_index>)+]");
		System.out.println();
		System.out.println("Options:");
        System.out.println("--input\t\tPath to the the input file to be analyzed (STD.IN may be used instead).");
        System.out.println("--schema\tPath to the the schema to be used for parsing input file.");
		System.out.println("-f\t\tFilter expression in JavaScript");
        System.out.println("-g\t\tGroup expression in JavaScript. \nProperty expressions " +
                "should use aggregation functions: count(prop), sum(prop), max(prop), min(prop), exists(prop,value). \n" +
                "maxSize determines the maximum # of log entries used for computing aggregate operations.\n" +
                "Option 'l' causes the log entries in the group cache are cleared after each computation " +
                "(local grouping). This option saves the memory most.\n" +
                "Option 'r' causes the log entries in the group cache are cleared after each " +
                "computation, however, the current aggregated results are remembered (reducible grouping). This option also " +
                "saves the memory, however, not so much as in case of local grouping since the " +
                "interim aggregated values for all groups must be remembered.");
		System.out.println("-h\t\tExpression for filtering groups (SQL HAVING clause analogy).");
		System.out.println();
		System.out.println("-s\t\tThe list of one-based indices of the grouped columns to be sorted. If an " +
				"index is negative the values will be sorted in descending way.");
		System.out.println();
		System.out.println("Available functions:");
		System.out.println("count(groupColumn) - the number of values in the grouped column");
		System.out.println("sum(groupColumn) - the sum of all values in the grouped column");
		System.out.println("min(groupColumn) - the minimum value in the grouped column");
		System.out.println("max(groupColumn) - the maximum value in the grouped column");
		System.out.println("exists(groupColumn,value) - true if the value exists in the grouped column");
		System.out.println("now() - current time in ms");

		System.out.println();
		System.out.println("Examples:");
		System.out.println("slogan guid cmd ctype dir");
		System.out.println("slogan guid cmd ctype dir -f \"ctype=='ECHO' && dir=='in'\"");
		System.out.println("slogan count(cmd) -g");
		System.out.println("slogan count(cmd) -g cmd");
		System.out.println("slogan count(cmd) -f \"ctype=='ECHO'\" -g cmd");
		System.out.println("slogan count(cmd) -f \"ctype=='ECHO'\" -g1000 cmd");
		System.out.println("slogan (count(ts)/(max(ts)-min(ts))/1000) -f \"ctype=='ECHO'&&event==ON_REQUEST\" -g100l");
		System.out.println("slogan addr -g100 addr -h \"exists(event,'ON_ERROR')\"");
		System.out.println("slogan cmd count(cmd) -f \"ctype=='ECHO'\" -g1000 cmd -s 2");
        System.out.println();
	}

}
