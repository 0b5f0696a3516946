/*
 * Exercises the spiller module's runners and ring-buffer loggers inside a JUnit temporary folder.
 * One test runs the example app with three values and a chunk size of two, then reads each chunk
 * back through the schema file beside it. Another builds a plain spiller runner for CSV and
 * envelope events and polls the per-class directories until the bytes appear. A third checks that
 * loggers, built either way, hand out objects in logged order and stall a writer once full.
 */
package com.avast

import java.io.File
import java.nio.file.Files

import com.avast.log.BinaryReader
import com.avast.log.csv.CSVLogEventFactory
import com.avast.log.proto.DummyLogEventProto.DummyLogEvent
import com.avast.log.proto.{GPBLogEventEnvelope, GPBLogEventFactory, ReadonlyGPBRegistry}
import com.avast.ringb.RingBufferMessageLogger
import org.junit.Assert.{assertEquals, assertTrue}
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder

import scala.jdk.CollectionConverters._

class SpillerModuleTest {

  private val _folder = new TemporaryFolder

  /**
   * JUnit needs a public rule member, and a Scala val compiles to a private field, so the rule is
   * exposed through this accessor.
   */
  @Rule
  def folder: TemporaryFolder = _folder

  private def waitFor(condition: => Boolean): Unit = {
    // The by-name condition is re-evaluated every 10 ms for up to ten seconds. The final assert
    // evaluates it once more, so a timeout fails the test.
    val deadline = System.currentTimeMillis + 10000
    while (!condition && System.currentTimeMillis < deadline) Thread.sleep(10)
    assertTrue(condition)
  }

  /**
   * listFiles gives null for a missing directory, which becomes an empty list. Sorting by name
   * keeps the chunk order repeatable.
   */
  private def files(dir: File): Seq[File] = Option(dir.listFiles).toSeq.flatten.sortBy(_.getName)

  @Test
  def schemaIncludedSpillingWritesChunksWithSchemas(): Unit = {
    val msgDir = folder.getRoot.getPath
    SpillerExample.main(Array(msgDir, "2", "alpha", "beta", "gamma"))

    val (schemas, chunks) = files(new File(msgDir, "GPBLogEventEnvelope")).partition(_.getName.endsWith(".schema"))
    // Both lists are sorted by name, so each chunk lines up with the schema named after it.
    assertEquals(chunks.map(_.getPath + ".schema"), schemas.map(_.getPath))
    val read = chunks.map { chunk =>
      val factory = new GPBLogEventFactory
      factory.setRegistry(ReadonlyGPBRegistry.parseFrom(Files.readAllBytes(new File(chunk.getPath + ".schema").toPath)))
      val reader = new BinaryReader
      reader.init(chunk.getPath)
      Iterator.continually(reader.readRecord()).takeWhile(_ != null).map(factory.parseFrom(_).getProperty("STRING")).toList
    }
    // Chunks of two entries put alpha and beta in the first chunk and gamma alone in the second.
    assertEquals(Seq(List("alpha", "beta"), List("gamma")), read)
  }

  @Test
  def plainSpillingWritesEachClassIntoItsDirectory(): Unit = {
    val module = new SpillerModule {}
    val runner = module.newRingBufferSpillerRunner
      .msgDir(folder.getRoot.getPath)
      .logFilePrefix("r-")
      .numEntriesPerChunk(10)
      .addToLogBaseClasses(classOf[CSVLogEventFactory#CSVLogEvent].getName)
      .addToLogBaseClasses(classOf[GPBLogEventEnvelope].getName)
      .build
    assertEquals(List(classOf[CSVLogEventFactory#CSVLogEvent].getName, classOf[GPBLogEventEnvelope].getName),
      runner.getLogBaseClasses.asScala.toList)
    assertEquals(10L, runner.getNumEntriesPerChunk)

    val csv = new CSVLogEventFactory
    val envelope = new GPBLogEventEnvelope
    envelope.setRegistry(new ReadonlyGPBRegistry(DummyLogEvent.getDescriptor))
    envelope.setTimestamp(42)
    envelope.setInternalLogEvent(DummyLogEvent.newBuilder.setSTRING("spilled"))
    runner.getLogger.log(csv.parseFrom("g1,GET"))
    runner.getLogger.log(envelope)
    runner.getLogger.log(csv.parseFrom("g2,\"P,UT\""))
    runner.setDaemon(true)
    runner.start()

    def content(dir: String) = files(new File(folder.getRoot, dir)).map(file => Files.readAllBytes(file.toPath))
    // Both CSV lines land in one file in the order logged, and the quoted comma survives. The
    // envelope logged between them goes to its own directory.
    waitFor(content("CSVLogEvent").map(new String(_)) == Seq("g1,GET\ng2,\"P,UT\"\n"))
    assertTrue(files(new File(folder.getRoot, "CSVLogEvent")).head.getName.startsWith("r-"))
    waitFor(content("GPBLogEventEnvelope").nonEmpty)
    val read = GPBLogEventEnvelope.parseFrom(content("GPBLogEventEnvelope").head)
    // Decoding the internal event needs a registry, so it is taken from the logged envelope.
    read.setRegistry(envelope.getRegistry)
    read.decodeInternal()
    assertEquals(42L, read.getProperty("timestamp"))
    assertEquals("spilled", read.getProperty("STRING"))
  }

  /** Whether a thread logging one more object than size stays blocked on the full buffer. */
  private def holdsOnly(logger: RingBufferMessageLogger, size: Int): Boolean = {
    // Logs size + 1 objects, from 0 through size, one more than the buffer holds.
    val writer = new Thread(() => (0 to size).foreach(i => logger.log(i)))
    writer.setDaemon(true)
    writer.start()
    writer.join(300)
    val blocked = writer.isAlive
    val iterator = logger.getBuffer.iterator
    // Reading size + 1 values from a buffer that holds size drains it, which lets the stalled
    // writer finish.
    assertEquals((0 to size).toList, (0 to size).map(_ => iterator.next).toList)
    blocked
  }

  @Test
  def ringBufferLoggersHandOutLoggedObjectsInOrder(): Unit = {
    val module = new SpillerModule {}
    assertTrue(holdsOnly(module.newRingBufferMessageLogger.bufferSize(2).build, 2))

    // createLogger takes its buffer size from this property. It is cleared in finally so later
    // tests see the default.
    System.setProperty("roundBuffer.loggerRingBufferSize", "3")
    try assertTrue(holdsOnly(RingBufferMessageLogger.createLogger(), 3))
    finally System.clearProperty("roundBuffer.loggerRingBufferSize")
  }
}
