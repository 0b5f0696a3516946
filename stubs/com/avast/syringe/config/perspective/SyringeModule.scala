package com.avast.syringe.config.perspective

import java.lang.reflect.Field

import com.avast.syringe.config.ConfigProperty

import scala.collection.mutable.ListBuffer

// Stand-in for the maker's dependency-injection library, which is not served: only what the
// project's modules call, written from those calls.

/**
 * Builds one instance.
 */
trait Builder[T] {
  def build: T
}

/**
 * Mixed into the builders of a module. The classes built here are no MBeans, so it registers
 * nothing.
 */
trait JMXRegistry[T] extends Builder[T]

/**
 * A module: builders of its classes, and the one instance it keeps for each builder.
 */
trait SyringeModule {

  /**
   * Creates instanceClass with its no-argument constructor and sets each injected @ConfigProperty
   * field by its name: a Builder value is built first, and a List field gets the value appended.
   */
  class SyringeBuilder[T](instanceClass: Class[_]) extends Builder[T] {
    private val injections = ListBuffer[(String, () => Any)]()

    def inject(name: String, value: => Any): this.type = {
      injections += name -> (() => value)
      this
    }

    def initialize: this.type = this

    def build: T = {
      val instance = instanceClass.getDeclaredConstructor().newInstance()
      for ((name, value) <- injections) {
        val field = configField(instanceClass, name)
        field.setAccessible(true)
        val fieldValue = value() match {
          case builder: Builder[_] => builder.build
          case other => other
        }
        if (classOf[java.util.List[_]].isAssignableFrom(field.getType)) {
          field.get(instance).asInstanceOf[java.util.List[Any]].add(fieldValue)
        } else {
          field.set(instance, fieldValue)
        }
      }
      instance.asInstanceOf[T]
    }
  }

  private def configField(cls: Class[_], name: String): Field =
    cls.getDeclaredFields.find(f => f.getName == name && f.isAnnotationPresent(classOf[ConfigProperty])) match {
      case Some(field) => field
      case None if cls.getSuperclass != null => configField(cls.getSuperclass, name)
      case None => throw new NoSuchFieldException(name)
    }

  protected def __sm__[T, B <: Builder[T]](builder: B): T = builder.build
}
