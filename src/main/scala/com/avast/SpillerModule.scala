package com.avast

import com.avast.syringe.config.perspective.{Builder, JMXRegistry, SyringeModule}

/**
 * This file is auto-generated. DO NOT EDIT!
 */
trait SpillerModule extends SyringeModule {

  object RingBufferMessageLoggerBuilder {
    type instanceType = _root_.com.avast.ringb.RingBufferMessageLogger

    val instanceClass = classOf[_root_.com.avast.ringb.RingBufferMessageLogger]
  }

  class RingBufferMessageLoggerBuilder(instanceClass: Class[_])
      extends SyringeBuilder[RingBufferMessageLoggerBuilder.instanceType](instanceClass)
      with JMXRegistry[RingBufferMessageLoggerBuilder.instanceType] {

    def this() = {
      this(RingBufferMessageLoggerBuilder.instanceClass)
    }

    def set(propertyName: String, value: => Any): RingBufferMessageLoggerBuilder.this.type = inject(propertyName, value)

    def bufferSize(value: => Int): RingBufferMessageLoggerBuilder.this.type = inject("bufferSize", value)
  }

  def newRingBufferMessageLogger: RingBufferMessageLoggerBuilder =
    new RingBufferMessageLoggerBuilder().initialize

  lazy val ringBufferMessageLogger = __sm__[RingBufferMessageLoggerBuilder.instanceType, RingBufferMessageLoggerBuilder](newRingBufferMessageLogger)

  object SchemaIncludedSpillerRunnerBuilder {
    type instanceType = _root_.com.avast.spiller.SchemaIncludedSpillerRunner

    val instanceClass = classOf[_root_.com.avast.spiller.SchemaIncludedSpillerRunner]
  }

  class SchemaIncludedSpillerRunnerBuilder(instanceClass: Class[_])
      extends SyringeBuilder[SchemaIncludedSpillerRunnerBuilder.instanceType](instanceClass)
      with JMXRegistry[SchemaIncludedSpillerRunnerBuilder.instanceType] {

    def this() = {
      this(SchemaIncludedSpillerRunnerBuilder.instanceClass)
    }

    def set(propertyName: String, value: => Any): SchemaIncludedSpillerRunnerBuilder.this.type = inject(propertyName, value)

    def addToLogBaseClasses(value: => String): SchemaIncludedSpillerRunnerBuilder.this.type = inject("logBaseClasses", value)

    def numEntriesPerChunk(value: => Long): SchemaIncludedSpillerRunnerBuilder.this.type = inject("numEntriesPerChunk", value)

    def loggerBufferSize(value: => Int): SchemaIncludedSpillerRunnerBuilder.this.type = inject("loggerBufferSize", value)

    def msgDir(value: => String): SchemaIncludedSpillerRunnerBuilder.this.type = inject("msgDir", value)

    def logFilePrefix(value: => String): SchemaIncludedSpillerRunnerBuilder.this.type = inject("logFilePrefix", value)

    def schemaSerializer(value: => Builder[_]): SchemaIncludedSpillerRunnerBuilder.this.type = inject("schemaSerializer", value)

    def registry(value: => Builder[_]): SchemaIncludedSpillerRunnerBuilder.this.type = inject("registry", value)
  }

  def newSchemaIncludedSpillerRunner: SchemaIncludedSpillerRunnerBuilder =
    new SchemaIncludedSpillerRunnerBuilder().initialize

  lazy val schemaIncludedSpillerRunner = __sm__[SchemaIncludedSpillerRunnerBuilder.instanceType, SchemaIncludedSpillerRunnerBuilder](newSchemaIncludedSpillerRunner)

  object RingBufferSpillerRunnerBuilder {
    type instanceType = _root_.com.avast.spiller.RingBufferSpillerRunner

    val instanceClass = classOf[_root_.com.avast.spiller.RingBufferSpillerRunner]
  }

  class RingBufferSpillerRunnerBuilder(instanceClass: Class[_])
      extends SyringeBuilder[RingBufferSpillerRunnerBuilder.instanceType](instanceClass)
      with JMXRegistry[RingBufferSpillerRunnerBuilder.instanceType] {

    def this() = {
      this(RingBufferSpillerRunnerBuilder.instanceClass)
    }

    def set(propertyName: String, value: => Any): RingBufferSpillerRunnerBuilder.this.type = inject(propertyName, value)

    def addToLogBaseClasses(value: => String): RingBufferSpillerRunnerBuilder.this.type = inject("logBaseClasses", value)

    def numEntriesPerChunk(value: => Long): RingBufferSpillerRunnerBuilder.this.type = inject("numEntriesPerChunk", value)

    def loggerBufferSize(value: => Int): RingBufferSpillerRunnerBuilder.this.type = inject("loggerBufferSize", value)

    def msgDir(value: => String): RingBufferSpillerRunnerBuilder.this.type = inject("msgDir", value)

    def logFilePrefix(value: => String): RingBufferSpillerRunnerBuilder.this.type = inject("logFilePrefix", value)
  }

  def newRingBufferSpillerRunner: RingBufferSpillerRunnerBuilder =
    new RingBufferSpillerRunnerBuilder().initialize

  lazy val ringBufferSpillerRunner = __sm__[RingBufferSpillerRunnerBuilder.instanceType, RingBufferSpillerRunnerBuilder](newRingBufferSpillerRunner)

}
