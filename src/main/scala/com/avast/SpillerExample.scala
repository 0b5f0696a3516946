package com.avast

import java.io.{File, IOException}

import com.avast.log.BinaryReader
import com.avast.log.proto.DummyLogEventProto.DummyLogEvent
import com.avast.log.proto.{GPBLogEventEnvelope, ReadonlyGPBRegistry}
import com.avast.syringe.config.perspective.Builder

/**
 * The host application's part of schema-included spilling: logs one DummyLogEvent per value, spills
 * them into chunks of the given size under msgDir/GPBLogEventEnvelope and ends once they are
 * written.
 *
 * Usage: SpillerExample <msgDir> <numEntriesPerChunk> <value>...
 */
object SpillerExample extends SpillerModule {

  def main(args: Array[String]): Unit = {
    val registry = new ReadonlyGPBRegistry(DummyLogEvent.getDescriptor)
    val registryBuilder = new Builder[ReadonlyGPBRegistry] {
      def build: ReadonlyGPBRegistry = registry
    }
    val runner = newSchemaIncludedSpillerRunner
      .msgDir(args(0))
      .numEntriesPerChunk(args(1).toLong)
      .addToLogBaseClasses(classOf[GPBLogEventEnvelope].getName)
      .registry(registryBuilder)
      .schemaSerializer(registryBuilder)
      .build

    val chunkDir = new File(args(0), classOf[GPBLogEventEnvelope].getSimpleName)
    val expected = recordsIn(chunkDir) + args.length - 2
    val logger = runner.getLogger
    for ((value, index) <- args.drop(2).zipWithIndex) {
      logger.log(DummyLogEvent.newBuilder.setINT(index).setSTRING(value).setLONG(value.length).build)
    }
    runner.setDaemon(true)
    runner.start()

    while (recordsIn(chunkDir) < expected) {
      Thread.sleep(10)
    }
    chunks(chunkDir).sorted.foreach(println)
  }

  private def chunks(chunkDir: File): Seq[String] =
    Option(chunkDir.list).toSeq.flatten.filterNot(_.endsWith(".schema")).map(new File(chunkDir, _).getPath)

  /** Records written so far; a chunk in the middle of a record counts as none yet. */
  private def recordsIn(chunkDir: File): Int = chunks(chunkDir).map { chunk =>
    val reader = new BinaryReader
    reader.init(chunk)
    try Iterator.continually(reader.readRecord()).takeWhile(_ != null).size
    catch {
      case _: IOException => 0
    } finally reader.close()
  }.sum
}
