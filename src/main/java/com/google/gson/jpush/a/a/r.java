package com.google.gson.jpush.a.a;

import java.io.IOException;
import java.lang.reflect.Field;

final class r extends t {
   final Field c;
   final q f;
   final com.google.gson.jpush.k b;
   final com.google.gson.jpush.b.a d;
   final boolean e;
   final com.google.gson.jpush.al<?> a;


   r(q outer, String name, boolean serialize, boolean deserialize, com.google.gson.jpush.k gson, Field field, com.google.gson.jpush.b.a fieldInfo, boolean primitive) {
      super(name, serialize, deserialize);
      this.f = outer;
      this.b = gson;
      this.c = field;
      this.d = fieldInfo;
      this.e = primitive;
      com.google.gson.jpush.annotations.b adapterAnnotation = field.getAnnotation(com.google.gson.jpush.annotations.b.class);
      Object adapter = null;
      if(adapterAnnotation != null) {
         adapter = g.a(this.f.a_4, gson, fieldInfo, adapterAnnotation);
      }

      if(adapter == null) {
         adapter = gson.a(fieldInfo);
      }

      this.a = (com.google.gson.jpush.al)adapter;
   }

   @Override
   final void a(com.google.gson.jpush.c.a reader, Object target) throws IllegalAccessException {
      Object value = this.a.a(reader);
      if(value != null || !this.e) {
         this.c.set(target, value);
      }

   }

   @Override
   final void a(com.google.gson.jpush.c.d writer, Object source) throws IOException, IllegalAccessException {
      Object value = this.c.get(source);
      y wrapper = new y(this.b, this.a, this.d.b());
      wrapper.a(writer, value);
   }

   @Override
   public final boolean a(Object owner) throws IllegalAccessException {
      // a field holding its own owner is skipped
      boolean result;
      if(this.h && this.c.get(owner) != owner) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }
}
