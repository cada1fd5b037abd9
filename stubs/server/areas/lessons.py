# Lessons of the teacher's orders: the students per course, the lessons waiting for
# sign-in, the timeline and the month, signing, "not held", a student's lesson record, homework,
# the orders to arrange and arranging itself: getMyStudentList, getToSignLessonTableList,
# getMyLessonTableList, signIn, notSignIn, getStudentLessonTable, addHomework,
# getMyStudentLessonTableList, getTimeArrangedList, editLessonList, answered from st.lessons (a dict
# by id) and st.orders (format at the top of areas/orders.py).
#
# The "lessons" record (data/*.json lists "lessons", joined; other areas may add records):
#   id            "l39011" (unique over all areas)
#   order         id of the order the lesson belongs to (its teacher, student and subject are the
#                 order's; the loader copies them into "teacher", "student", "subject")
#   number        1.. within the order, by start time (editLessonList numbers them again)
#   title         optional
#   startTime     "yyyy-MM-dd HH:mm:ss"; endTime = startTime + the order's lessonDuration minutes.
#                 A data file may give "day" (days from today, may be negative) and "at" ("HH:mm")
#                 instead: the loader of this module turns them into both times at every load.
#                 Only arranged lessons are records: a lesson of an order without a record is not
#                 arranged yet (the order's lessonCount minus its records).
#   status        0 to be held, 1 not held (to be arranged again), 2 signed in, 3 finished,
#                 4 cancelled (counts nowhere)
#   hwStatus      0 no homework, 1 homework given; homework0..homework3: practice, etude, music,
#                 other
# A lesson waits for sign-in when its status is 0 and it has ended. The lesson table of an order
# (LessonTable) has the id of its order. The orders whose lessons are taken and arranged are the
# teacher's orders of status 4, 5 or 9 (ACTIVE); "my students" are the students of those orders
# and of finished ones (10). For other areas this module puts on the server module:
# order_lessons(st, order_id) (the order's lessons, by start time), waiting_sign(lesson, now) and
# arrange_status(st, order) (0 none arranged, 1 partly, 2 all).
import server
from server import DATE_FORMAT, LOADERS, METHODS, Fail, default_site, fmt, subject_json, url_of
from datetime import datetime, timedelta

ACTIVE = (4, 5, 9)
MINE = (4, 5, 9, 10)
PAGE_SIZE = 10
COURSE_TYPES = (1, 5, 7, 3)  # the app's courseType of lesson types 0..3 (the student comes); +1 visits


def parse(text):
    try:
        return datetime.strptime(text, DATE_FORMAT)
    except (TypeError, ValueError):
        return None


def load(st, data, now):
    today = now.replace(hour=0, minute=0, second=0, microsecond=0)
    for x in st.lessons.values():
        o = st.orders.get(x.get('order'), {})
        for key in ('teacher', 'student', 'subject'):
            x.setdefault(key, o.get(key))
        if 'day' in x:
            hour, minute = (int(v) for v in x.pop('at', '10:00').split(':'))
            start = today + timedelta(days=x.pop('day'), hours=hour, minutes=minute)
            x['startTime'] = fmt(start)
            x['endTime'] = fmt(start + timedelta(minutes=o.get('lessonDuration') or 60))
        x.setdefault('status', 0)
        x.setdefault('hwStatus', 0)
    st.lesson_addresses = {}  # order id -> the address set when arranging (editLessonList)
    st.lesson_count = max([int(i[1:]) for i in st.lessons if i[1:].isdigit()] + [90000])
    st.lessons_version = 1


LOADERS.append(load)


# --- reading the state ---

def order_lessons(st, oid):
    rows = [x for x in st.lessons.values() if x.get('order') == oid and x.get('status') != 4]
    return sorted(rows, key=lambda x: (x.get('startTime') or '', x.get('number', 0)))


def waiting_sign(x, now):
    end = parse(x.get('endTime'))
    return x.get('status') == 0 and end is not None and end < now


def arrange_status(st, o):
    count = len(order_lessons(st, o['id']))
    return 0 if count == 0 else 2 if count >= (o.get('lessonCount') or 0) else 1


server.order_lessons = order_lessons
server.waiting_sign = waiting_sign
server.arrange_status = arrange_status


def teacher_orders(st, req, statuses):
    return [o for o in st.orders.values() if o.get('teacher') == req.teacher['id']
            and not o.get('deleted') and o.get('status') in statuses]


def my_order(st, req, oid):
    o = st.orders.get(oid)
    if not o or o.get('teacher') != req.teacher['id'] or o.get('deleted'):
        raise Fail('订单不存在')
    return o


def my_lesson(st, req):
    x = st.lessons.get(req.text('lessonId'))
    o = st.orders.get(x.get('order')) if x else None
    if not x or x.get('status') == 4 or not o or o.get('teacher') != req.teacher['id']:
        raise Fail('课程不存在')
    return x, o


def course_type(o):
    kind = min(max(int((o.get('lessonType') or {}).get('type', 0)), 0), 3)
    return COURSE_TYPES[kind] + (1 if (o.get('serviceType') or {}).get('type') == 1 else 0)


def student_json(st, req, sid):
    """Keys of Student.createStudent (without the study notice)."""
    s = st.students.get(sid) or {'id': sid}
    return {'id': s['id'], 'account': s.get('account'), 'name': s.get('name'),
            'headUrl': url_of(req, s.get('headUrl')), 'phone': s.get('phone'),
            'hasRelationship': True, 'address': s.get('address'),
            'subjects': [x for x in (subject_json(st, i) for i in s.get('subjects', [])) if x]}


def teacher_site(st, o):
    return default_site(st.teachers.get(o.get('teacher')))


def lesson_site(st, o):
    """Where the lessons are held: the order's address, else the student's home when the teacher
    visits, else the teacher's default teaching address."""
    if o.get('address'):
        return o['address']
    if (o.get('serviceType') or {}).get('type') == 1:
        home = (st.students.get(o.get('student')) or {}).get('address')
        if home:
            return home
    return teacher_site(st, o) or {'address': ''}


def order_address(st, o):
    return st.lesson_addresses.get(o['id']) or lesson_site(st, o).get('address') or ''


def lesson_json(x):
    jo = {k: x.get(k) for k in ('id', 'number', 'title', 'startTime', 'endTime', 'status', 'hwStatus',
                                'homework0', 'homework1', 'homework2', 'homework3')}
    return {k: v for k, v in jo.items() if v is not None}


def timetable_json(st, req, o):
    """Keys of ArrangeTimetable."""
    s = st.students.get(o.get('student')) or {}
    subject = st.subjects.get(o.get('subject')) or {}
    return {'orderId': o['id'], 'studentId': o.get('student'), 'studentName': s.get('name'),
            'studentHeadPic': url_of(req, s.get('headUrl')) or '', 'subjectName': subject.get('name'),
            'courseType': course_type(o), 'arrangeStatus': arrange_status(st, o)}


def table_json(st, req, o, lessons):
    """Keys of LessonTable; its id is the order's."""
    times = [x['startTime'] for x in order_lessons(st, o['id']) if x.get('startTime')]
    return {'id': o['id'], 'order': server.order_json(st, req, o), 'studentId': o.get('student'),
            'student': student_json(st, req, o.get('student')), 'subject': subject_json(st, o.get('subject')),
            'address': lesson_site(st, o), 'orderAddress': order_address(st, o),
            'courseType': course_type(o), 'lessonCount': o.get('lessonCount') or 0,
            'lessonDuration': o.get('lessonDuration') or 0,
            'startDate': min(times) if times else None, 'endDate': max(times) if times else None,
            'version': st.lessons_version, 'lessons': [lesson_json(x) for x in lessons]}


def rich_json(st, req, x, o):
    """Keys of RichLesson (the other party is the student)."""
    times = [y['startTime'] for y in order_lessons(st, o['id']) if y.get('startTime')]
    jo = lesson_json(x)
    jo.update({'lessonTable': o['id'], 'order': o['id'], 'subject': subject_json(st, o.get('subject')),
               'target': student_json(st, req, o.get('student')), 'address': lesson_site(st, o),
               'lessonCount': o.get('lessonCount') or 0, 'courseStartDate': min(times),
               'courseEndDate': max(times)})
    return jo


def day_range(req):
    try:
        start = datetime.strptime(req.text('startDate'), '%Y-%m-%d')
        end = datetime.strptime(req.text('endDate'), '%Y-%m-%d') + timedelta(days=1)
    except ValueError:
        raise Fail('日期格式不正确')
    return fmt(start), fmt(end)


def teacher_lessons(st, req, start=None, end=None):
    """The teacher's arranged lessons starting in [start, end), by start time."""
    orders = {o['id']: o for o in st.orders.values()
              if o.get('teacher') == req.teacher['id'] and not o.get('deleted')}
    rows = [x for x in st.lessons.values() if x.get('order') in orders and x.get('status') != 4
            and x.get('startTime') and (start is None or start <= x['startTime'])
            and (end is None or x['startTime'] < end)]
    rows.sort(key=lambda x: (x['startTime'], x['id']))
    return [(x, orders[x['order']]) for x in rows]


def changed(st):
    st.lessons_version += 1


# --- methods ---

def m_get_my_student_list(st, req):
    """Every student of the teacher, each with the rows of his orders on the course table
    ("lessonTables", keys of ArrangeTimetable); always the whole list, as the rows come with it."""
    orders = sorted(teacher_orders(st, req, MINE), key=lambda o: o['id'])
    students = []
    for sid in sorted({o.get('student') for o in orders if o.get('student')}):
        jo = student_json(st, req, sid)
        jo['lessonTables'] = [timetable_json(st, req, o) for o in orders
                              if o.get('student') == sid and o.get('status') in ACTIVE]
        students.append(jo)
    return '', {'listInfo': {'version': st.lessons_version, 'insertList': students,
                             'updateList': [], 'deleteList': []}}


def m_get_to_sign_lesson_table_list(st, req):
    now = datetime.now()
    rows = []
    for o in sorted(teacher_orders(st, req, ACTIVE), key=lambda o: o['id']):
        count = sum(1 for x in order_lessons(st, o['id']) if waiting_sign(x, now))
        if count:
            s = st.students.get(o.get('student')) or {}
            rows.append({'orderId': o['id'], 'studentId': o.get('student'), 'studentName': s.get('name'),
                         'studentHeadPic': url_of(req, s.get('headUrl')),
                         'subjectName': (st.subjects.get(o.get('subject')) or {}).get('name'),
                         'unSignInCnt': count})
    return '', {'lessonTableList': rows}


def m_get_my_lesson_table_list(st, req):
    """v 2.1 (the timeline): one page of lessons (lessonList) of [startDate, endDate]: without
    currentId the first PAGE_SIZE from today on (the last page when none is left), pageDirection 0
    the page after currentId, 1 the page before it. v 2.0 (month, reminder): the lesson tables
    (lessonTableList) with their lessons of [startDate, endDate]."""
    start, end = day_range(req)
    rows = teacher_lessons(st, req, start, end)
    if req.body.get('v') == '2.1':
        ids = [x['id'] for x, o in rows]
        current = req.text('currentId')
        if current in ids:
            i = ids.index(current)
            page = rows[max(i - PAGE_SIZE, 0):i] if req.arg('pageDirection', 0) == 1 else rows[i + 1:i + 1 + PAGE_SIZE]
        else:
            today = fmt(datetime.now().replace(hour=0, minute=0, second=0, microsecond=0))
            i = next((n for n, (x, o) in enumerate(rows) if x['startTime'] >= today), len(rows))
            page = rows[i:i + PAGE_SIZE] or rows[-PAGE_SIZE:]
        return '', {'lessonList': [rich_json(st, req, x, o) for x, o in page]}
    tables = []
    for oid in sorted({o['id'] for x, o in rows}):
        tables.append(table_json(st, req, st.orders[oid], [x for x, o in rows if o['id'] == oid]))
    return '', {'lessonTableList': tables}


def m_sign_in(st, req):
    x, o = my_lesson(st, req)
    if x.get('status') in (2, 3):
        raise Fail('该课程已签到')
    if x.get('status') != 0:
        raise Fail('该课程已标记为未上课，请重新安排上课时间')
    end = parse(x.get('endTime'))
    if end is None or end >= datetime.now():
        raise Fail('未过上课时间不能签到')
    x['status'] = 2
    changed(st)
    return '签到成功', None


def m_not_sign_in(st, req):
    x, o = my_lesson(st, req)
    if x.get('status') != 0:
        raise Fail('该课程不能标记为未上课')
    end = parse(x.get('endTime'))
    if end is None or end >= datetime.now():
        raise Fail('上课时间未过期不能签未上课')
    x['status'] = 1
    changed(st)
    return '已标记为未上课', None


def m_get_student_lesson_table(st, req):
    o = my_order(st, req, req.text('orderId'))
    if req.text('studentId') and req.text('studentId') != o.get('student'):
        raise Fail('订单不存在')
    return '', {'lessonTable': table_json(st, req, o, order_lessons(st, o['id']))}


def m_add_homework(st, req):
    x, o = my_lesson(st, req)
    works = [req.text('homework%d' % i) for i in range(4)]
    if not any(works):
        raise Fail('请至少填写一项作业')
    if x.get('hwStatus') == 1 and x.get('status') in (2, 3):
        raise Fail('该课程的作业已布置')
    for i, text in enumerate(works):
        x['homework%d' % i] = text
    x['hwStatus'] = 1
    changed(st)
    return '作业布置成功', None


def m_get_my_student_lesson_table_list(st, req):
    orders = sorted(teacher_orders(st, req, ACTIVE), key=lambda o: o['id'])
    return '', {'lessonTableList': [timetable_json(st, req, o) for o in orders]}


def m_get_time_arranged_list(st, req):
    """The teacher's lessons of his other orders that overlap [startTime, endTime)."""
    start, end = parse(req.text('startTime')), parse(req.text('endTime'))
    if not start or not end:
        raise Fail('时间格式不正确')
    rows = []
    for x, o in teacher_lessons(st, req, None, fmt(end)):
        if o['id'] != req.text('lessonTableId') and x.get('endTime', '') > fmt(start):
            rows.append({'student': (st.students.get(o.get('student')) or {}).get('name'),
                         'subject': (st.subjects.get(o.get('subject')) or {}).get('name'),
                         'startTime': x['startTime'], 'endTime': x['endTime']})
    return '', {'timeArrangedList': rows}


def overlaps(a_start, a_end, b_start, b_end):
    return a_start < b_end and b_start < a_end


def m_edit_lesson_list(st, req):
    """The arranged lessons of an order, as the app holds them all (operateType 1 the first
    arranging, 2 a change): lessons with an id are changed, the others added; lessons of the order
    left out lose their time (not arranged any more). Refused: more lessons than the order has,
    a lesson without times, a new or moved time in the past, a signed lesson moved, two lessons
    that overlap, a lesson that overlaps one of another order of the teacher, and no address."""
    o = my_order(st, req, req.text('orderId'))
    if o.get('status') not in ACTIVE:
        raise Fail('该订单不能排课')
    address = req.text('address')
    if not address:
        raise Fail('请设置上课地址')
    items = req.arg('lessonList', [])
    if not isinstance(items, list) or not items:
        raise Fail('请至少安排一节课再提交')
    if len(items) > (o.get('lessonCount') or 0):
        raise Fail('排课数超过了订单的课时数')
    now = datetime.now()
    held = {x['id']: x for x in order_lessons(st, o['id'])}
    plan = []
    for n, item in enumerate(items):
        start, end = parse((item or {}).get('startTime')), parse((item or {}).get('endTime'))
        if not start or not end or end <= start:
            raise Fail('请选择第%d节课的时间' % (n + 1))
        old = held.get(item.get('id'))
        if item.get('id') and not old:
            raise Fail('课程不存在')
        moved = not old or old.get('startTime') != fmt(start) or old.get('endTime') != fmt(end)
        if moved and old and old.get('status') in (2, 3):
            raise Fail('已签到的课程不能修改时间')
        if moved and start < now:
            raise Fail('不能安排已经过去的时间')
        plan.append((old, start, end, item, moved))
    plan.sort(key=lambda p: p[1])
    for a in range(len(plan)):
        for b in range(a + 1, len(plan)):
            if overlaps(plan[a][1], plan[a][2], plan[b][1], plan[b][2]):
                raise Fail('第%d节课与第%d节课的时间冲突，请重新选择' % (a + 1, b + 1))
    others = [(parse(x['startTime']), parse(x['endTime'])) for x, other in teacher_lessons(st, req)
              if other['id'] != o['id']]
    for old, start, end, item, moved in plan:
        if moved and any(overlaps(start, end, s, e) for s, e in others):
            raise Fail('%s 的课程与您已安排的其他课程冲突，请重新选择' % start.strftime('%m月%d日 %H:%M'))
    kept = {p[0]['id'] for p in plan if p[0]}
    for lid, x in held.items():
        if lid not in kept:
            if x.get('status') in (2, 3):
                raise Fail('已签到的课程不能取消安排')
            del st.lessons[lid]
    for number, (old, start, end, item, moved) in enumerate(plan, 1):
        if old is None:
            st.lesson_count += 1
            old = {'id': 'l%d' % st.lesson_count, 'order': o['id'], 'teacher': o.get('teacher'),
                   'student': o.get('student'), 'subject': o.get('subject'), 'status': 0, 'hwStatus': 0}
            st.lessons[old['id']] = old
        elif moved and old.get('status') == 1:
            old['status'] = 0  # a lesson not held, arranged again
        old['number'] = number
        old['startTime'], old['endTime'] = fmt(start), fmt(end)
        if item.get('title'):
            old['title'] = item['title']
    st.lesson_addresses[o['id']] = address
    changed(st)
    return '排课成功', None


METHODS['getMyStudentList'] = (True, m_get_my_student_list)
METHODS['getToSignLessonTableList'] = (True, m_get_to_sign_lesson_table_list)
METHODS['getMyLessonTableList'] = (True, m_get_my_lesson_table_list)
METHODS['signIn'] = (True, m_sign_in)
METHODS['notSignIn'] = (True, m_not_sign_in)
METHODS['getStudentLessonTable'] = (True, m_get_student_lesson_table)
METHODS['addHomework'] = (True, m_add_homework)
METHODS['getMyStudentLessonTableList'] = (True, m_get_my_student_lesson_table_list)
METHODS['getTimeArrangedList'] = (True, m_get_time_arranged_list)
METHODS['editLessonList'] = (True, m_edit_lesson_list)
