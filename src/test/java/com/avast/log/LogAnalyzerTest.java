/*
 * Runs LogAnalyzer in a separate JVM and checks what it prints. run builds the java command from
 * the current java.home and class path, puts the -D properties before the main class and the
 * arguments after it, and catches standard output, error output and exit code in files in the
 * temporary folder. slogan adds the CSV input with the csv plugin and requires exit code 0. Each
 * test gets a fresh five-record CSV from writeCsv.
 */
package com.avast.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.avast.log.proto.EnvelopedMessageLogger;
import com.avast.log.proto.LogEventsProto;
import com.avast.log.proto.ReadonlyGPBRegistry;
import com.avast.spiller.SchemaLogEventFileSpiller;
import com.google.protobuf.ByteString;
import com.google.protobuf.DescriptorProtos.FieldDescriptorProto;
import com.google.protobuf.DescriptorProtos.FieldOptions;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Runs slogan as its users start it: a JVM with LogAnalyzer as main class, -D properties and
 * arguments.
 */
public class LogAnalyzerTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private File csv;

	@Before
	public void writeCsv() throws Exception {
		// Three GET, one PUT and one DEL record; ts grows by 100 per record, so sums and extremes
		// are easy to check by hand.
		csv = folder.newFile("f.csv");
		Files.write(csv.toPath(), ("guid,cmd,ctype,dir,ts,event,addr\n"
				+ "g1,GET,ECHO,in,100,ON_REQUEST,a1\n"
				+ "g2,PUT,ECHO,out,200,ON_ERROR,a2\n"
				+ "g3,GET,DATA,in,300,ON_REQUEST,a1\n"
				+ "g4,GET,ECHO,in,400,ON_REQUEST,a2\n"
				+ "g5,DEL,ECHO,out,500,ON_REQUEST,a3\n").getBytes());
	}

	private static class Run {
		String out;
		String err;
		int exit;
	}

	private Run run(List<String> properties, String... args) throws Exception {
		final List<String> command = new ArrayList<>(Arrays.asList(
				Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
				"-cp", System.getProperty("java.class.path")));
		// The JVM reads -D options only before the main class name, so properties must come first.
		command.addAll(properties);
		command.add(LogAnalyzer.class.getName());
		command.addAll(Arrays.asList(args));
		final File out = folder.newFile();
		final File err = folder.newFile();
		// The child runs in the temporary folder, so any relative path it writes ends up there.
		final Process process = new ProcessBuilder(command).directory(folder.getRoot())
				.redirectOutput(out).redirectError(err).start();
		// Closing the child's standard input gives it end of input at once, so a run that reads
		// standard input does not wait.
		process.getOutputStream().close();
		// waitFor with a timeout returns false if the child still runs after 60 seconds; the test
		// then fails and does not hang.
		assertTrue(process.waitFor(60, TimeUnit.SECONDS));
		final Run run = new Run();
		run.out = new String(Files.readAllBytes(out.toPath()));
		run.err = new String(Files.readAllBytes(err.toPath()));
		run.exit = process.exitValue();
		return run;
	}

	private String slogan(String... args) throws Exception {
		final List<String> withInput = new ArrayList<>(Arrays.asList(args));
		withInput.addAll(Arrays.asList("--input", csv.getPath(), "-p", "csv"));
		final Run run = run(new ArrayList<>(), withInput.toArray(new String[0]));
		// Error output is the assertion message, so a failed run shows why.
		assertEquals(run.err, 0, run.exit);
		return run.out;
	}

	@Test
	public void usageListsTheCsvHeaderAsProperties() throws Exception {
		// No column arguments, so only usage is printed; the factory and input come from -D
		// properties instead of -p and --input. The properties are the CSV header in its order,
		// each with an empty description.
		final Run run = run(Arrays.asList("-Dslogan.LogEventFactory=com.avast.log.csv.CSVLogEventFactory",
				"-Dslogan.input=" + csv.getPath()));
		assertEquals(0, run.exit);
		assertTrue(run.out.contains("Usage:"));
		assertTrue(run.out.endsWith("Available log event properties:\n===============================\n"
				+ "guid: \ncmd: \nctype: \ndir: \nts: \nevent: \naddr: \n"));
	}

	@Test
	public void withoutFactoryPrintsUsageAndFails() throws Exception {
		final Run run = run(new ArrayList<>());
		assertEquals(255, run.exit);
		assertTrue(run.out.startsWith("No log event factory specified. Use -Dslogan.LogEventFactory property or -p option.\n"));
		assertTrue(run.out.contains("Usage:"));
	}

	@Test
	public void projectsPropertiesAndScriptColumns() throws Exception {
		// An argument that is not a property name is run as a JavaScript expression for each
		// record, and the header repeats its text.
		assertEquals("guid,cmd,cmd+'/'+dir\ng1,GET,GET/in\ng2,PUT,PUT/out\ng3,GET,GET/in\ng4,GET,GET/in\ng5,DEL,DEL/out\n",
				slogan("guid", "cmd", "cmd+'/'+dir"));
	}

	@Test
	public void filterKeepsMatchingRecords() throws Exception {
		// Only g1 and g4 are both ECHO and in; g3 is in but DATA.
		assertEquals("guid\ng1\ng4\n", slogan("guid", "-f", "ctype=='ECHO' && dir=='in'"));
	}

	/**
	 * GET holds g1, g3 and g4: count 3, sum 100+300+400=800, min 100, max 400.
	 */
	@Test
	public void groupsAggregateAndSortByColumns() throws Exception {
		// Descending by count, ties ascending by cmd.
		assertEquals("cmd,count(cmd),sum(ts),min(ts),max(ts)\nGET,3,800,100,400\nDEL,1,500,500,500\nPUT,1,200,200,200\n",
				slogan("cmd", "count(cmd)", "sum(ts)", "min(ts)", "max(ts)", "-g", "cmd", "-s", "-2", "1"));
		// exists is true for a group if any of its records has the value; only a2 holds an
		// ON_ERROR record, so a1 and a3 are dropped. In the following single-group check, 500-100
		// comes out as 400.0 because JavaScript subtraction gives a double.
		assertEquals("addr\na2\n", slogan("addr", "-g", "addr", "-h", "exists(event,'ON_ERROR')"));
		// -g alone puts every record into one group.
		assertEquals("count(cmd),max(ts)-min(ts)\n5,400.0\n", slogan("count(cmd)", "max(ts)-min(ts)", "-g"));
	}

	@Test
	public void batchesAccumulateOrClearGroups() throws Exception {
		// -g2 prints all groups after every two records and keeps them: after g1 and g2 GET 1 and
		// PUT 1, after g3 and g4 GET 3, after g5 DEL is added; ---- separates the batches.
		assertEquals("cmd,count(cmd)\nGET,1\nPUT,1\n----\nGET,3\nPUT,1\n----\nDEL,1\nGET,3\nPUT,1\n",
				slogan("cmd", "count(cmd)", "-g2", "cmd", "-s", "1"));
		// -g2l clears the groups after each batch: the second batch holds only g3 and g4, both
		// GET, and the third only g5.
		assertEquals("cmd,count(cmd)\nGET,1\nPUT,1\n----\nGET,2\n----\nDEL,1\n",
				slogan("cmd", "count(cmd)", "-g2l", "cmd", "-s", "1"));
		// -g2r folds each batch into the results of the earlier ones, so counts and sums match
		// -g2: GET's sum is 100 after the first batch and 800 after the second.
		assertEquals("cmd,count(cmd),sum(ts)\nGET,1,100\nPUT,1,200\n----\nGET,3,800\nPUT,1,200\n----\nDEL,1,500\nGET,3,800\nPUT,1,200\n",
				slogan("cmd", "count(cmd)", "sum(ts)", "-g2r", "cmd", "-s", "1"));
		// Without a size, local grouping prints all records as one batch.
		assertEquals("cmd,count(cmd)\nDEL,1\nGET,3\nPUT,1\n", slogan("cmd", "count(cmd)", "-gl", "cmd", "-s", "1"));
	}

	@Test
	public void reducedResultsCountOnceWhenHavingUsesTheSameFunction() throws Exception {
		// The having clause also calls count(cmd); both calls in a batch start from the same
		// earlier result, so GET shows 3 and not a count doubled. The first batch prints no group
		// because each count there is 1.
		assertEquals("cmd,count(cmd)\n----\nGET,3\n----\nGET,3\n",
				slogan("cmd", "count(cmd)", "-g2r", "cmd", "-h", "count(cmd)>1"));
	}

	@Test
	public void writesToTheOutputFileWithNamedPlugins() throws Exception {
		// The output file lies in the temporary folder, and standard output must stay empty
		// because the records go to the file.
		final File output = new File(folder.getRoot(), "out.csv");
		// Plugins are given by full class name here instead of the short name csv.
		final Run run = run(Arrays.asList("-Dslogan.outputFile=" + output.getPath()), "guid", "-f", "addr=='a1'",
				"-p", "com.avast.log.csv.CSVLogEventFactory", "-r", "com.avast.log.TextReader",
				"-o", "com.avast.log.csv.CSVOutputWriter", "--input", csv.getPath());
		assertEquals(run.err, 0, run.exit);
		assertEquals("", run.out);
		assertEquals("guid\ng1\ng3\n", new String(Files.readAllBytes(output.toPath())));
	}

	@Test
	public void readsSpilledBinaryLogs() throws Exception {
		// Keys follow the argument order: FieldDescriptorProto gets 0, LogEventsSchema 1.
		final ReadonlyGPBRegistry registry = new ReadonlyGPBRegistry(FieldDescriptorProto.getDescriptor(),
				LogEventsProto.LogEventsSchema.getDescriptor());
		final List<Object> envelopes = new ArrayList<>();
		// Each logged message is wrapped in an envelope and kept in memory, and the list then
		// feeds the spiller.
		final MessageLogger logger = new EnvelopedMessageLogger(envelopes::add, registry);
		logger.log(FieldDescriptorProto.newBuilder().setName("f").setType(FieldDescriptorProto.Type.TYPE_BYTES)
				.setOptions(FieldOptions.newBuilder().setPacked(true)).build());
		logger.log(LogEventsProto.LogEventsSchema.newBuilder().addMessageName("a").addMessageName("b")
				.setFileDescriptorSet(ByteString.copyFrom(new byte[] {0x0a, (byte) 0xff})).build());
		// The spiller writes records to files named chunk- plus a number, with a .schema file
		// beside each, as the deletion below shows.
		final SchemaLogEventFileSpiller<LogEvent> spiller = new SchemaLogEventFileSpiller<>(LogEvent.class,
				folder.getRoot() + "/chunk-", 10, new BinaryRecordWrapper(), registry);
		spiller.setSource(envelopes.iterator());
		spiller.run();
		spiller.onEnd();
		// Only the first chunk file is read; the three-line check below expects both records in
		// it.
		final File chunk = folder.getRoot().listFiles((dir, name) -> name.matches("chunk-\\d+"))[0];

		final Run run = run(new ArrayList<>(), "timestamp", "name", "type", "options_packed", "messageName",
				"fileDescriptorSet", "-r", "com.avast.log.BinaryReader",
				"-p", "com.avast.log.proto.SchemaFileLogEventFactory", "--input", chunk.getPath());
		assertEquals(run.err, 0, run.exit);
		final String[] lines = run.out.split("\n");
		assertEquals("timestamp,name,type,options_packed,messageName,fileDescriptorSet", lines[0]);
		// Each line starts with a 13-digit millisecond timestamp, a property the message lacks
		// prints empty, and the nested options field is named with an underscore.
		assertTrue(lines[1], lines[1].matches("\\d{13},f,TYPE_BYTES,true,,"));
		// The repeated messageName prints as a list, quoted because it holds a comma.
		assertTrue(lines[2], lines[2].matches("\\d{13},,,,\"\\[a, b]\",0aff"));
		assertEquals(3, lines.length);

		// Without the .schema file beside the chunk, the factory cannot read the records and names
		// the missing path in its error output.
		assertTrue(new File(chunk.getPath() + ".schema").delete());
		final Run withoutSchema = run(new ArrayList<>(), "name", "-r", "com.avast.log.BinaryReader",
				"-p", "com.avast.log.proto.SchemaFileLogEventFactory", "--input", chunk.getPath());
		assertTrue(withoutSchema.err, withoutSchema.err.contains("Schema file '" + chunk.getPath() + ".schema' doesn't exist!"));
	}
}
